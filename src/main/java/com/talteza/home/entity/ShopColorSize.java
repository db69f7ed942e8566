/*
 * Holds two named product rule groups, each with a list of values, plus a list of ShopRule
 * entries, all as serializable fields with plain accessors.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ShopRule must be Serializable for a non-empty ruleitem to serialize.
 */
public class ShopColorSize implements Serializable {

    private String ruleName1;//颜色／版
    private String ruleName2;//尺寸／号
    /**
     * The two value lists and ruleitem are set separately; nothing here keeps their sizes or
     * contents consistent, and each is null until set.
     */
    private ArrayList<String> ruleDetaile1;
    private ArrayList<String> ruleDetaile2;
    private ArrayList<ShopRule> ruleitem;

    public String getRuleName1() {
        return ruleName1;
    }

    public void setRuleName1(String ruleName1) {
        this.ruleName1 = ruleName1;
    }

    public String getRuleName2() {
        return ruleName2;
    }

    public void setRuleName2(String ruleName2) {
        this.ruleName2 = ruleName2;
    }

    public ArrayList<String> getRuleDetaile1() {
        return ruleDetaile1;
    }

    public void setRuleDetaile1(ArrayList<String> ruleDetaile1) {
        this.ruleDetaile1 = ruleDetaile1;
    }

    public ArrayList<String> getRuleDetaile2() {
        return ruleDetaile2;
    }

    public void setRuleDetaile2(ArrayList<String> ruleDetaile2) {
        this.ruleDetaile2 = ruleDetaile2;
    }

    public ArrayList<ShopRule> getRuleitem() {
        return ruleitem;
    }

    public void setRuleitem(ArrayList<ShopRule> ruleitem) {
        this.ruleitem = ruleitem;
    }
}
