package com.mivorio.dev700274.app891760;

/**
 * The attribute sets that the app's own views read.
 */
final class ViewAttributes {

    private ViewAttributes() {
    }

    static final class Styleables {

        /**
         * 0 scaleFlags, 1 heightRatio, 2 parentId, 3 widthRatio.
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleables() {
        }
    }
}
