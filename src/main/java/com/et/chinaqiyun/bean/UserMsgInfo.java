/*
 * Holds one user's profile as string fields with plain getters and setters: account data, driver
 * data and logistics-company data sit side by side in one object. Nothing here enforces which
 * group is filled for a given userType. Four fields start as empty strings and the rest as null.
 */
package com.et.chinaqiyun.bean;

/**
 * 用户信息
 *
 */
public class UserMsgInfo {

    /**
     * Starting as "" makes getUserId and getUserPhone return an empty string, not null, before any
     * setter runs; passing null to a setter still stores null.
     */
    String userId = "";//用户id

    /**
     * status, userType and the other fields without an initializer read as null until set.
     */
    String status;//用户状态

    String headIcon;//头像

    String userPhone = "";//用户手机号码

    String userType;//用户类型

    String userTypeStr;//用户类型名称

    String realName;//真实姓名

    String IDCode;//身份证号

    String carNo;//车牌号码

    /**
     * carType and carTypeCode also default to "", and they are set independently, so nothing keeps
     * a type name and its code in step.
     */
    String carType = "";//车辆型号

    String carTypeCode = "";//车辆类型编号

    /**
     * 司机信息
     */
    String IDCardImg;//身份证银行卡照片

    /**
     * Image and document fields hold strings; nothing here loads or checks what they point to.
     */
    String carNoPhoto;//车牌照片
    String drivingCardUrl;//行驶证地址

    String driverLicenseUrl;//驾驶证地址


    /**
     * 物流商信息
     */
    String compName;//公司名称

    /**
     * legalID, IDCode and IDNumber are three separate ID-number fields with their own accessors;
     * setting one does not touch the others.
     */
    String legalID;//法人身份证号码

    String gsAddr;//公司地址

    String compAddr;//仓库地址

    String IDNumber;//身份证号码

    String licenseUrl;//营业执照地址

    public String getCarNoPhoto() {
        return carNoPhoto;
    }

    public void setCarNoPhoto(String carNoPhoto) {
        this.carNoPhoto = carNoPhoto;
    }

    public String getDrivingCardUrl() {
        return drivingCardUrl;
    }

    public void setDrivingCardUrl(String drivingCardUrl) {
        this.drivingCardUrl = drivingCardUrl;
    }

    public String getDriverLicenseUrl() {
        return driverLicenseUrl;
    }

    public void setDriverLicenseUrl(String driverLicenseUrl) {
        this.driverLicenseUrl = driverLicenseUrl;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }


    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }


    public String getIDCode() {
        return IDCode;
    }

    public void setIDCode(String iDCode) {
        // The parameter iDCode differs from the field IDCode only by case, so this bare assignment
        // writes the field without needing this.
        IDCode = iDCode;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }


    public String getUserTypeStr() {
        return userTypeStr;
    }

    public void setUserTypeStr(String userTypeStr) {
        this.userTypeStr = userTypeStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String iDNumber) {
        // The same case difference as in setIDCode applies here: iDNumber is the parameter, and
        // IDNumber is the field.
        IDNumber = iDNumber;
    }

    public String getIDCardImg() {
        return IDCardImg;
    }

    public void setIDCardImg(String iDCardImg) {
        // iDCardImg is the parameter; the bare IDCardImg on the left is the field.
        IDCardImg = iDCardImg;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getLegalID() {
        return legalID;
    }

    public void setLegalID(String legalID) {
        this.legalID = legalID;
    }

    public String getGsAddr() {
        return gsAddr;
    }

    public void setGsAddr(String gsAddr) {
        this.gsAddr = gsAddr;
    }

    public String getCompAddr() {
        return compAddr;
    }

    public void setCompAddr(String compAddr) {
        this.compAddr = compAddr;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }
}
