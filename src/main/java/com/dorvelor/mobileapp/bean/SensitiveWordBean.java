/*
 * Screens text for listed phrases and for long runs of digits or listed characters. init builds
 * the phrase list and must run before getWord, because list_str starts as null and getWord would
 * throw NullPointerException. getWord then reports whether any listed phrase appears anywhere in
 * the input. isNumberNO works on its own, without the list.
 */
package com.dorvelor.mobileapp.bean;

import java.util.ArrayList;
import java.util.List;

public class SensitiveWordBean {

    /**
     * This field is public, and each init call replaces it with a new list, so calling init again
     * does not duplicate entries; calling setWord alone appends the whole set again.
     */
    public List<String> list_str;
    public void init(){
        list_str = new ArrayList<>();
        setWord();
    }
    /**
     * Uses a substring match and stops at the first hit, e.g. "QQ号" returns true through the entry
     * "Q". An empty list gives false, and a null str throws NullPointerException once the list has
     * entries.
     */
    public Boolean getWord(String str){
        Boolean isFound = false;
        for(int i=0; i< list_str.size();i++){
            if(str.contains(list_str.get(i))){
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    /**
     * Replaces any run of six or more matching characters with the four-character "1234", which
     * always changes the string, so a changed string means a run was found. For example, "call
     * 13800138000" gives true and "12345" gives false; a null argument throws
     * NullPointerException.
     */
    public boolean isNumberNO(String mobiles) {
        String s= mobiles.replaceAll("[0-9\\u4e00\\u4e8c\\u4e09\\u56db\\u4e94\\u516d\\u4e03\\u516b\\u4e5d\\u96f6\\u58f9\\u8d30\\u53c1\\u8086\\u4f0d\\u9646\\u67d2\\u634c\\u7396\\u62fe]{6,}", "1234");
        return !s.equals(mobiles);
    }

    public void setWord(){

        list_str.add("fuck");
        list_str.add("电话");
        list_str.add("贱人");
        list_str.add("妈");
        list_str.add("傻");
        list_str.add("不行");
        list_str.add("不灵");
        list_str.add("不准");
        list_str.add("赔");
        list_str.add("亏");
        list_str.add("忽悠");
        list_str.add("棒槌");
        list_str.add("操");
        list_str.add("下台");
        list_str.add("走人");
        list_str.add("撤退");
        list_str.add("滚");
        list_str.add("什么老师");
        list_str.add("讨厌");
        list_str.add("走开");
        list_str.add("擦");
        list_str.add("别播");
        list_str.add("丑八怪");
        list_str.add("喊单");
        list_str.add("你妹");
        list_str.add("坑人");
        list_str.add("黑平台");
        list_str.add("坑爹");
        list_str.add("TMD");
        list_str.add("骗");
        list_str.add("烂公司");
        list_str.add("Q");
        list_str.add("q");
        list_str.add("损");
        list_str.add("微信");
        list_str.add("手机");
        list_str.add("扫");
        list_str.add("惨");
        list_str.add("死");
        list_str.add("输了");
        list_str.add("赌");
        list_str.add("总扫");
        list_str.add("老扫");
        list_str.add("公司不完善");
        list_str.add("太差劲");
        list_str.add("好卡");
        list_str.add("太神经");
        list_str.add("乱七八糟");
        list_str.add("讲的什么玩意");
        list_str.add("钱回不来");
        list_str.add("越来越差");
        list_str.add("血本无归");
        list_str.add("托");
        list_str.add("止损");
        list_str.add("垃");
        list_str.add("圾");
        list_str.add("垃圾");
        list_str.add("日");
        list_str.add("足");
        list_str.add("床");
        list_str.add("玛");

    }
}
