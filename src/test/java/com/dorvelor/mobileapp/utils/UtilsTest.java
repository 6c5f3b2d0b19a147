package com.dorvelor.mobileapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks and figures the forms and quote rows rest on. */
public class UtilsTest {

    @Test
    public void quoteFiguresCarryNoSignOfTheirOwn() {
        assertEquals("-1.50", "-" + Utils.formatFloatNumber(-1.5));
        assertEquals("+0.25", "+" + Utils.formatFloatNumber(0.254));
        assertEquals("3520.00", Utils.formatFloatNumber(3520));
    }

    @Test
    public void phoneAndIdChecks() {
        assertTrue(Utils.isMobileNO("13800138000"));
        assertFalse(Utils.isMobileNO("1380013800"));
        assertFalse(Utils.isMobileNO("23800138000"));
        assertEquals("138****8000", Utils.PhoneReplaceWithStar("13800138000"));
        IDCardUtil id = new IDCardUtil();
        assertTrue(id.verify("11010519491231002X"));
        assertTrue(id.verify("11010519491231002x"));
        assertFalse(id.verify("110105194912310021"));
        assertFalse(id.verify("110105194902300028"));
        assertTrue(id.verify("110105491231002"));
        assertFalse(id.verify("110105491331002"));
    }
}
