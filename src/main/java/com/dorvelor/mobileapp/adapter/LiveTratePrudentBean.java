/*
 * Plain data holder with three numbered Company strings and three numbered TratePrudent strings,
 * each with its own getter and setter and no validation. Every field stays null until its setter
 * is called.
 */
package com.dorvelor.mobileapp.adapter;

public class LiveTratePrudentBean {
    private String Company1;
    private String Company2;
    private String Company3;
    private String TratePrudent1;
    private String TratePrudent2;
    private String TratePrudent3;

    public String getCompany1() {
        return Company1;
    }

    /**
     * Setters store the argument as given, null included. Nothing here links a Company field to
     * the TratePrudent field with the same number.
     */
    public void setCompany1(String company1) {
        Company1 = company1;
    }

    public String getCompany2() {
        return Company2;
    }

    public void setCompany2(String company2) {
        Company2 = company2;
    }

    public String getCompany3() {
        return Company3;
    }

    public void setCompany3(String company3) {
        Company3 = company3;
    }

    public String getTratePrudent1() {
        return TratePrudent1;
    }

    public void setTratePrudent1(String tratePrudent1) {
        TratePrudent1 = tratePrudent1;
    }

    public String getTratePrudent2() {
        return TratePrudent2;
    }

    public void setTratePrudent2(String tratePrudent2) {
        TratePrudent2 = tratePrudent2;
    }

    public String getTratePrudent3() {
        return TratePrudent3;
    }

    public void setTratePrudent3(String tratePrudent3) {
        TratePrudent3 = tratePrudent3;
    }
}
