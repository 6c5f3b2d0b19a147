package com.dorvelor.mobileapp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signatures, socket tokens and chat text encrypted here decrypt with the shared key, and only with it. */
@RunWith(RobolectricTestRunner.class)
public class AESOperatorTest {

    @Test
    public void encryptedTextDecryptsBackAndGarbageFails() throws Exception {
        String text = "1700000000000MOBILECLIENT设备号";
        String sealed = new AESOperator().encrypt(text);
        assertNotEquals(text, sealed);
        assertEquals(text, AESOperator.getInstance().decrypt(sealed));
        try {
            AESOperator.getInstance().decrypt("bm90IGEgY2lwaGVy");
            fail("decrypted text that was never encrypted");
        } catch (Exception expected) {
        }
    }
}
