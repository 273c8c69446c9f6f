package com.NORLAVIA.tv.modal;

/**
 * One subscription plan of the planData array.
 */
public class GetPlanDetails {

    private String planId;
    private String name;
    /**
     * Kept as the reply's text; nothing here turns it into a number.
     */
    private String planCost;

    public String getPlanId() {
        return planId;
    }

    public String getName() {
        return name;
    }

    public String getPlanCost() {
        return planCost;
    }
}
