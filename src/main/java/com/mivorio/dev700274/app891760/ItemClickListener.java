package com.mivorio.dev700274.app891760;

/**
 * Told which photo of a grid was tapped.
 */
public interface ItemClickListener {
    void openPhotoContent(int index);
}
