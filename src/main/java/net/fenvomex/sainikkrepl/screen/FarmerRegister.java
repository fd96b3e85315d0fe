/*
 * Holds the four strings given to the constructor. There are only getters and no setters, so a
 * record never changes after it is built.
 */
package net.fenvomex.sainikkrepl.screen;

/**
 * One registered farmer as the farmer list shows it.
 */
class FarmerRegister {

    private String farmerName;
    private String village;
    private String mobileNo;
    private String district;

    /**
     * Arguments are positional, so callers must pass name, village, mobile and district in this
     * order.
     */
    public FarmerRegister(String farmerName, String village, String mobileNo, String district) {
        this.farmerName = farmerName;
        this.village = village;
        this.mobileNo = mobileNo;
        this.district = district;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public String getVillage() {
        return village;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getDistrict() {
        return district;
    }
}
