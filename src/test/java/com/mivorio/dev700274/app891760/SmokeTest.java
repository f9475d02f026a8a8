package com.mivorio.dev700274.app891760;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void starts() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        RecyclerView r = a.findViewById(R.id.recycler);
        assertEquals(1, r.getChildCount());
        assertEquals("Gallery", ((TextView) r.getChildAt(0).findViewById(R.id.label)).getText().toString());
    }
}
