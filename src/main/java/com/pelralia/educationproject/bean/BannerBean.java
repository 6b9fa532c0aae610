/*
 * Mutable holder for one banner entry. It has fifteen private fields, and each is read and written
 * only through its own getter and setter, with no validation, defaults or derived values. Unset
 * strings stay null and unset ints stay 0. TabHomeEntity.initBanner copies lists of these beans
 * into a home row whose type is TYPE_BANNER.
 */
package com.pelralia.educationproject.bean;

/**
 * Banner
 */
public class BannerBean {

    /**
     * Unlike the other beans in this document, this class does not implement Serializable, so
     * writing one with ObjectOutputStream throws NotSerializableException.
     */
    private String AdvId;
    private String AdvTitle;
    private String AdvImgUrl;
    private String AdvImgUrlName;
    /**
     * Link, ProductId and AdvClickType are stored independently. The class never chooses between
     * them and never checks that the value a click would need is present.
     */
    private String Link;
    /**
     * AdvClickType, StatusId and AdvClient are plain ints, so an unset value reads as 0 and cannot
     * be told apart from an explicit 0.
     */
    private int AdvClickType;
    private String ProductId;
    private String AdvDescription;
    /**
     * Campus/CampusName and AdvClient/AdvClientName are separate fields, each set on its own. No
     * name is derived from its id here, so whoever builds the object must fill both.
     */
    private String Campus;
    private String CampusName;
    private int StatusId;
    private String Creator;
    /**
     * CreateTime is kept as the raw string it was given; nothing here parses it or checks its
     * format.
     */
    private String CreateTime;
    private int AdvClient;
    private String AdvClientName;

    public String getAdvId() {
        return AdvId;
    }

    public void setAdvId(String AdvId) {
        this.AdvId = AdvId;
    }

    public String getAdvTitle() {
        return AdvTitle;
    }

    public void setAdvTitle(String AdvTitle) {
        this.AdvTitle = AdvTitle;
    }

    public String getAdvImgUrl() {
        return AdvImgUrl;
    }

    public void setAdvImgUrl(String AdvImgUrl) {
        this.AdvImgUrl = AdvImgUrl;
    }

    public String getAdvImgUrlName() {
        return AdvImgUrlName;
    }

    public void setAdvImgUrlName(String AdvImgUrlName) {
        this.AdvImgUrlName = AdvImgUrlName;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public int getAdvClickType() {
        return AdvClickType;
    }

    public void setAdvClickType(int AdvClickType) {
        this.AdvClickType = AdvClickType;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getAdvDescription() {
        return AdvDescription;
    }

    public void setAdvDescription(String AdvDescription) {
        this.AdvDescription = AdvDescription;
    }

    public String getCampus() {
        return Campus;
    }

    public void setCampus(String Campus) {
        this.Campus = Campus;
    }

    public String getCampusName() {
        return CampusName;
    }

    public void setCampusName(String CampusName) {
        this.CampusName = CampusName;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int StatusId) {
        this.StatusId = StatusId;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public int getAdvClient() {
        return AdvClient;
    }

    public void setAdvClient(int AdvClient) {
        this.AdvClient = AdvClient;
    }

    public String getAdvClientName() {
        return AdvClientName;
    }

    public void setAdvClientName(String AdvClientName) {
        this.AdvClientName = AdvClientName;
    }
}
