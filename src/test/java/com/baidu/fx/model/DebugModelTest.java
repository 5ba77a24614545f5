package com.baidu.fx.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugModelTest {

    @Test
    public void traceFollowsTheFlags() {
        DebugModel model = new DebugModel();
        assertEquals("debugPublicNMethod----bug", model.describePublicInstance(0, 0));
        assertEquals("debugPublicNMethod----debugPublicHelperMethod----debugPrivateHelperMethod----"
                + "debugPublicStaticFiled:bug----bug", model.describePublicInstance(768, 4352));
        assertEquals("bug", DebugModel.publicStaticValue);
        assertNull("no visibility bit", model.describeDispatch(1, 4096, 0, 0));
        assertNull("no call type", model.describeDispatch(0, 256, 0, 0));
        DebugModel.publicStaticValue = "debugPublicStaticFiled_init";
    }
}
