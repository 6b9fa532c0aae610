/*
 * Mutable, Serializable snapshot of one product's detail: fifty-five plain fields behind
 * pass-through getters and setters, plus two static nested types. One nested type holds a price
 * with a region id and name; the other holds a coupon's fields. Nothing is computed, validated or
 * kept in step: counts, flags, ids and their display names are each set one by one. Unset strings
 * stay null, numbers 0 and booleans false. ProductRegionsBean also implements PickerItem,
 * answering getWheelText with its region name.
 */
package com.pelralia.educationproject.bean;

import com.pelralia.educationproject.picker.PickerItem;

import java.io.Serializable;
import java.util.List;

public class ProductDetailBean implements Serializable {

    /**
     * Java serialization compares this number with the one recorded in a serialized stream.
     * Changing it makes previously serialized instances fail to read back with
     * InvalidClassException. Keeping it lets streams written before a field was added still load,
     * with the new field taking its default.
     */
    private static final long serialVersionUID = 7935105190375313682L;
    private String ActivityFlow;
    /**
     * AmountSold, CourseSum, HotValue, MyScoreCnt, PlayCount, SpeedCount, SelledCunt and orderCnt
     * are plain ints set from outside. No method here increments or sums them, so each holds only
     * what its setter last received.
     */
    private int AmountSold;
    private String BannerUrlPath;
    private String ClassId;
    private String Content;
    /**
     * Content/ContentHtml, Schedule/ScheduleHtml and TeachingProgram/TeachingProgramHtml are
     * independent fields. No setter converts one member of a pair into the other, so each pair
     * holds whatever two values were set.
     */
    private String ContentHtml;
    private int CourseSum;
    private String CreateTime;
    private String EffectiveStr;
    private int HotValue;
    /**
     * Img and ImgFullPath are stored separately; getImgFullPath returns its own field and does not
     * build a path from Img.
     */
    private String Img;
    private String ImgFullPath;
    /**
     * IsAuditing and IsOrderBuy are booleans, while the other Is* flags are ints. Those ints can
     * hold any value, not only 0 or 1, and read 0 when never set.
     */
    private boolean IsAuditing;
    private int IsBuy;
    private int IsEffective;
    private int IsFavorite;
    private int IsHot;
    private int IsLecture;
    private int IsPromotion;
    /**
     * IsShoopingCrart, SelledCunt and ShoopingRegion keep this spelling in field, getter and
     * setter. Renaming any of them changes the property name that JavaBeans introspection reports.
     */
    private int IsShoopingCrart;
    private int IsSuspend;
    private String LevelId;
    private String LevelName;
    private int MyScoreCnt;
    private String Name;
    /**
     * Every accessor capitalises the letter after get/set, so JavaBeans introspection names each
     * property with a lowercase first letter; for example, getProductId gives productId. orderCnt
     * is the only field whose own spelling matches its property name.
     */
    private int orderCnt;
    private String OrderDetailId;
    private int PlayCount;
    /**
     * Price belongs to the product itself. Each ProductRegionsBean carries its own Price, and
     * nothing here keeps the two in step or chooses between them.
     */
    private double Price;
    /**
     * ProductExpireTime, ValidPeriod and CreateTime are raw strings; this class does no parsing
     * and no comparison with the current time.
     */
    private String ProductExpireTime;
    private String ProductId;
    private String ProductName;
    private String ProductNature;
    private String ProductNatureName;
    private String ProductType;
    private String ProjectId;
    private String ProjectName;
    private String ProjectTypeId;
    /**
     * RegionId and RegionName describe one region, separate from the ProductRegions list. Setting
     * either field updates neither the other field nor the list.
     */
    private String RegionId;
    private String RegionName;
    private String Schedule;
    private String ScheduleHtml;
    private String Summary;
    private String TeacherName;
    private String TeachingProgram;
    private String TechTypeName;
    private int SpeedCount;
    private String Title;
    private String ValidPeriod;
    private boolean IsOrderBuy;
    /**
     * For the whole object to serialize, the List implementation assigned here and every element
     * in it must be serializable; both nested element types implement Serializable.
     */
    private List<ProductRegionsBean> ProductRegions;
    private List<ProductCouponsBean> ProductCoupons;
    private String TeachingProgramHtml;
    private int SelledCunt;
    private String ShoopingRegion;

    public String getActivityFlow() {
        return ActivityFlow;
    }

    public void setActivityFlow(String ActivityFlow) {
        this.ActivityFlow = ActivityFlow;
    }

    public int getAmountSold() {
        return AmountSold;
    }

    public void setAmountSold(int AmountSold) {
        this.AmountSold = AmountSold;
    }

    public String getBannerUrlPath() {
        return BannerUrlPath;
    }

    public void setBannerUrlPath(String BannerUrlPath) {
        this.BannerUrlPath = BannerUrlPath;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String ClassId) {
        this.ClassId = ClassId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContentHtml() {
        return ContentHtml;
    }

    public void setContentHtml(String ContentHtml) {
        this.ContentHtml = ContentHtml;
    }

    public int getCourseSum() {
        return CourseSum;
    }

    public void setCourseSum(int CourseSum) {
        this.CourseSum = CourseSum;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getEffectiveStr() {
        return EffectiveStr;
    }

    public void setEffectiveStr(String EffectiveStr) {
        this.EffectiveStr = EffectiveStr;
    }

    public int getHotValue() {
        return HotValue;
    }

    public void setHotValue(int HotValue) {
        this.HotValue = HotValue;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getImgFullPath() {
        return ImgFullPath;
    }

    public void setImgFullPath(String ImgFullPath) {
        this.ImgFullPath = ImgFullPath;
    }

    public int getIsBuy() {
        return IsBuy;
    }

    public void setIsBuy(int IsBuy) {
        this.IsBuy = IsBuy;
    }

    public int getIsEffective() {
        return IsEffective;
    }

    public void setIsEffective(int IsEffective) {
        this.IsEffective = IsEffective;
    }

    public int getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(int IsFavorite) {
        this.IsFavorite = IsFavorite;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int IsHot) {
        this.IsHot = IsHot;
    }

    public int getIsLecture() {
        return IsLecture;
    }

    public void setIsLecture(int IsLecture) {
        this.IsLecture = IsLecture;
    }

    public int getIsPromotion() {
        return IsPromotion;
    }

    public void setIsPromotion(int IsPromotion) {
        this.IsPromotion = IsPromotion;
    }

    public int getIsShoopingCrart() {
        return IsShoopingCrart;
    }

    public void setIsShoopingCrart(int IsShoopingCrart) {
        this.IsShoopingCrart = IsShoopingCrart;
    }

    public int getIsSuspend() {
        return IsSuspend;
    }

    public void setIsSuspend(int IsSuspend) {
        this.IsSuspend = IsSuspend;
    }

    public String getLevelId() {
        return LevelId;
    }

    public void setLevelId(String LevelId) {
        this.LevelId = LevelId;
    }

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String LevelName) {
        this.LevelName = LevelName;
    }

    public int getMyScoreCnt() {
        return MyScoreCnt;
    }

    public void setMyScoreCnt(int MyScoreCnt) {
        this.MyScoreCnt = MyScoreCnt;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getOrderCnt() {
        return orderCnt;
    }

    public void setOrderCnt(int orderCnt) {
        this.orderCnt = orderCnt;
    }

    public String getOrderDetailId() {
        return OrderDetailId;
    }

    public void setOrderDetailId(String OrderDetailId) {
        this.OrderDetailId = OrderDetailId;
    }

    public int getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(int PlayCount) {
        this.PlayCount = PlayCount;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public List<ProductCouponsBean> getProductCoupons() {
        return ProductCoupons;
    }

    /**
     * The setter stores the caller's list itself, and the getter hands back that same list.
     * Changes made through either side therefore show in this object, and both list fields stay
     * null until set.
     */
    public void setProductCoupons(List<ProductCouponsBean> ProductCoupons) {
        this.ProductCoupons = ProductCoupons;
    }

    public String getProductExpireTime() {
        return ProductExpireTime;
    }

    public void setProductExpireTime(String ProductExpireTime) {
        this.ProductExpireTime = ProductExpireTime;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProductNature() {
        return ProductNature;
    }

    public void setProductNature(String ProductNature) {
        this.ProductNature = ProductNature;
    }

    public String getProductNatureName() {
        return ProductNatureName;
    }

    public void setProductNatureName(String ProductNatureName) {
        this.ProductNatureName = ProductNatureName;
    }

    public List<ProductRegionsBean> getProductRegions() {
        return ProductRegions;
    }

    public void setProductRegions(List<ProductRegionsBean> ProductRegions) {
        this.ProductRegions = ProductRegions;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String ProductType) {
        this.ProductType = ProductType;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String ProjectName) {
        this.ProjectName = ProjectName;
    }

    public String getProjectTypeId() {
        return ProjectTypeId;
    }

    public void setProjectTypeId(String ProjectTypeId) {
        this.ProjectTypeId = ProjectTypeId;
    }

    public String getRegionId() {
        return RegionId;
    }

    public void setRegionId(String RegionId) {
        this.RegionId = RegionId;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String RegionName) {
        this.RegionName = RegionName;
    }

    public String getSchedule() {
        return Schedule;
    }

    public void setSchedule(String Schedule) {
        this.Schedule = Schedule;
    }

    public String getScheduleHtml() {
        return ScheduleHtml;
    }

    public void setScheduleHtml(String ScheduleHtml) {
        this.ScheduleHtml = ScheduleHtml;
    }

    /**
     * setSelledCunt, setShoopingRegion, setTeachingProgramHtml, setIsAuditing and setIsOrderBuy
     * use lowercase parameter names, so a plain assignment reaches the field. The other setters
     * reuse the field name and need "this." to avoid assigning the parameter to itself.
     */
    public int getSelledCunt() {
        return SelledCunt;
    }

    public void setSelledCunt(int selledCunt) {
        SelledCunt = selledCunt;
    }

    public String getShoopingRegion() {
        return ShoopingRegion;
    }

    public void setShoopingRegion(String shoopingRegion) {
        ShoopingRegion = shoopingRegion;
    }

    public int getSpeedCount() {
        return SpeedCount;
    }

    public void setSpeedCount(int SpeedCount) {
        this.SpeedCount = SpeedCount;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }

    public String getTeachingProgram() {
        return TeachingProgram;
    }

    public void setTeachingProgram(String TeachingProgram) {
        this.TeachingProgram = TeachingProgram;
    }

    public String getTeachingProgramHtml() {
        return TeachingProgramHtml;
    }

    public void setTeachingProgramHtml(String teachingProgramHtml) {
        TeachingProgramHtml = teachingProgramHtml;
    }

    public String getTechTypeName() {
        return TechTypeName;
    }

    public void setTechTypeName(String TechTypeName) {
        this.TechTypeName = TechTypeName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getValidPeriod() {
        return ValidPeriod;
    }

    public void setValidPeriod(String ValidPeriod) {
        this.ValidPeriod = ValidPeriod;
    }

    /**
     * Under the JavaBeans boolean pattern "is" plus property name, isIsAuditing and setIsAuditing
     * pair up as the property isAuditing, which produces the doubled prefix.
     */
    public boolean isIsAuditing() {
        return IsAuditing;
    }

    public void setIsAuditing(boolean auditing) {
        IsAuditing = auditing;
    }

    public boolean isIsOrderBuy() {
        return IsOrderBuy;
    }

    public void setIsOrderBuy(boolean isOrderBuy) {
        IsOrderBuy = isOrderBuy;
    }



    /**
     * Static nested, so it holds no reference to an enclosing ProductDetailBean and can be created
     * and serialized on its own. It carries a price, a region id and a region name, and takes part
     * in PickerItem through getWheelText.
     */
    public static class ProductRegionsBean implements PickerItem, Serializable {

        /**
         * Separate from the outer class's number. Changing it makes older streams that contain
         * these region objects fail to read back.
         */
        private static final long serialVersionUID = -3330303942476612135L;
        private double Price;
        private String RegionId;
        private String RegionName;

        public double getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public String getRegionId() {
            return RegionId;
        }

        public void setRegionId(String RegionId) {
            this.RegionId = RegionId;
        }

        public String getRegionName() {
            return RegionName;
        }

        public void setRegionName(String RegionName) {
            this.RegionName = RegionName;
        }

        /**
         * Returns RegionName as the PickerItem text, so an entry with no name set yields null. The
         * id and price play no part in the returned text.
         */
        @Override
        public String getWheelText() {
            return RegionName;
        }
    }

    /**
     * Static nested coupon record whose fields are independent and unvalidated. StartTime and
     * ExpireTime are kept as given strings, with no check on how they relate to each other.
     */
    public static class ProductCouponsBean implements Serializable {

        private static final long serialVersionUID = -5626378846208181786L;
        private String CouponId;
        private String CouponName;
        /**
         * CouponPrice is a double independent of the product's Price; nothing here subtracts one
         * from the other.
         */
        private double CouponPrice;
        private String Description;
        private String ExpireTime;
        /**
         * IsGeted is an int, so a coupon that never had it set reads 0; nothing here limits it to
         * particular values.
         */
        private int IsGeted;
        private String StartTime;
        /**
         * Because isMoreShow starts lowercase, its accessors isMoreShow/setMoreShow form the
         * JavaBeans property moreShow. It defaults to false when a coupon is built.
         */
        private boolean isMoreShow;

        public boolean isMoreShow() {
            return isMoreShow;
        }

        public void setMoreShow(boolean moreShow) {
            isMoreShow = moreShow;
        }

        public String getCouponId() {
            return CouponId;
        }

        public void setCouponId(String CouponId) {
            this.CouponId = CouponId;
        }

        public String getCouponName() {
            return CouponName;
        }

        public void setCouponName(String CouponName) {
            this.CouponName = CouponName;
        }

        public double getCouponPrice() {
            return CouponPrice;
        }

        public void setCouponPrice(double CouponPrice) {
            this.CouponPrice = CouponPrice;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getExpireTime() {
            return ExpireTime;
        }

        public void setExpireTime(String ExpireTime) {
            this.ExpireTime = ExpireTime;
        }

        public int getIsGeted() {
            return IsGeted;
        }

        public void setIsGeted(int IsGeted) {
            this.IsGeted = IsGeted;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }
    }
}
