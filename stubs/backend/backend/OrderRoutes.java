// Stand-in for the backend's buying: classes, gifts, orders, coupons, wallet, payments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // {ProductId, RegionId}: the classes (Classes) of the product at that campus, as {Id, ItemName}
        routes.put("Order/GetClassCombobox", request -> {
            JsonArray classes = new JsonArray();
            for (JsonObject row : rows(store, "Classes", "ProductId", Routes.text(request, "ProductId"))) {
                if (Routes.text(request, "RegionId").equals(Routes.text(row, "RegionId"))) {
                    JsonObject item = new JsonObject();
                    item.add("Id", row.get("Id"));
                    item.add("ItemName", row.get("ItemName"));
                    classes.add(item);
                }
            }
            return classes;
        });

        // {ProductId, RegionId}: the product's gifts (Gifts) and how many may be chosen (the product's GiftCount)
        routes.put("Order/GetGifProductList", request -> {
            JsonObject product = ProductRoutes.product(store, Routes.text(request, "ProductId"));
            JsonArray gifts = new JsonArray();
            for (JsonObject row : rows(store, "Gifts", "ProductId", Routes.text(product, "ProductId"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"Id", "Name", "ProjectId"}) {
                    item.add(key, row.get(key));
                }
                gifts.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("Count", Routes.number(product, "GiftCount", 1));
            data.add("GifProductList", gifts);
            return data;
        });

        // {page, rows, StudentId, StatusId? (1 unused, 2 used), IsAvailable? (1 valid, 0 expired), productId? /
        // ProductId? / ProductList?, sort, order}: the student's claimed coupons (StudentCoupons), by CreateTime
        routes.put("Student/StudentGetCoupons", request -> {
            String status = Routes.text(request, "StatusId");
            String available = Routes.text(request, "IsAvailable");
            List<String> products = new ArrayList<>();
            for (String key : new String[]{"productId", "ProductId"}) {
                if (!Routes.text(request, key).isEmpty()) {
                    products.add(Routes.text(request, key));
                }
            }
            if (request.has("ProductList") && request.get("ProductList").isJsonArray()) {
                for (JsonElement id : request.getAsJsonArray("ProductList")) {
                    products.add(id.getAsString());
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : rows(store, "StudentCoupons", "StudentId", Routes.text(request, "StudentId"))) {
                boolean valid = LocalDateTime.parse(Routes.text(row, "ExpireTime")).isAfter(LocalDateTime.now());
                if ((status.isEmpty() || Routes.number(row, "StatusId", 0) == Routes.number(request, "StatusId", 0))
                        && (available.isEmpty() || valid == "1".equals(available))
                        && (products.isEmpty() || products.stream().anyMatch(id -> appliesTo(row, id)))) {
                    list.add(row);
                }
            }
            list.sort((a, b) -> Routes.text(a, "CreateTime").compareTo(Routes.text(b, "CreateTime")));
            if ("desc".equalsIgnoreCase(Routes.text(request, "order"))) {
                Collections.reverse(list);
            }
            return Routes.page(list, request);
        });

        // {XueYuanId}: the student's wallet: Amount (balance) and AmountList (recharge amounts, RechargeAmounts)
        routes.put("Order/GetXueYuangWalletInfo", request -> {
            JsonObject student = student(store, Routes.text(request, "XueYuanId"));
            JsonObject data = new JsonObject();
            data.addProperty("Amount", student.has("Balance") ? student.get("Balance").getAsDouble() : 0);
            JsonArray amounts = new JsonArray();
            for (JsonElement row : store.table("RechargeAmounts")) {
                amounts.add(Routes.text(row.getAsJsonObject(), "Amount"));
            }
            data.add("AmountList", amounts);
            return data;
        });

        // {XueYuanId, ProductId, PaymentType, GifProducts?, CouponCode?, RegionId, ClassId?}: a new unpaid order (Orders)
        // at the campus price less the coupon; data = its OrderCode
        routes.put("Order/AppStudentCreateOrder", request -> {
            String studentId = Routes.text(student(store, Routes.text(request, "XueYuanId")), "Id");
            JsonObject product = ProductRoutes.product(store, Routes.text(request, "ProductId"));
            String productId = Routes.text(product, "ProductId");
            if (ProductRoutes.bought(store, studentId, productId)) {
                throw new BackendServer.ApiError("您已经购买过该课程");
            }
            double price = product.get("Price").getAsDouble();
            String campus = "";
            if (product.has("ProductRegions") && product.getAsJsonArray("ProductRegions").size() > 0) {
                JsonObject region = null;
                for (JsonElement element : product.getAsJsonArray("ProductRegions")) {
                    if (Routes.text(request, "RegionId").equals(Routes.text(element.getAsJsonObject(), "RegionId"))) {
                        region = element.getAsJsonObject();
                    }
                }
                if (region == null) {
                    throw new BackendServer.ApiError("请选择校区");
                }
                price = region.get("Price").getAsDouble();
                campus = Routes.text(region, "RegionName");
            }
            String className = "";
            if (!Routes.text(request, "ClassId").isEmpty()) {
                JsonObject classRow = store.find("Classes", "Id", Routes.text(request, "ClassId"));
                if (classRow == null || !productId.equals(Routes.text(classRow, "ProductId"))
                        || !Routes.text(request, "RegionId").equals(Routes.text(classRow, "RegionId"))) {
                    throw new BackendServer.ApiError("请选择班级");
                }
                className = Routes.text(classRow, "ItemName");
            }
            JsonArray gifts = new JsonArray();
            if (request.has("GifProducts") && request.get("GifProducts").isJsonArray()) {
                for (JsonElement element : request.getAsJsonArray("GifProducts")) {
                    JsonObject gift = store.find("Gifts", "Id", Routes.text(element.getAsJsonObject(), "Id"));
                    if (gift == null || !productId.equals(Routes.text(gift, "ProductId"))) {
                        throw new BackendServer.ApiError("赠品不存在");
                    }
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"Id", "Name", "ProjectId"}) {
                        item.add(key, gift.get(key));
                    }
                    gifts.add(item);
                }
                if (gifts.size() > Routes.number(product, "GiftCount", 1)) {
                    throw new BackendServer.ApiError("赠品最多可选" + Routes.number(product, "GiftCount", 1) + "个");
                }
            }
            double amount = price;
            String code = Routes.text(request, "CouponCode");
            if (!code.isEmpty()) {
                JsonObject coupon = store.find("StudentCoupons", "CouponCode", code);
                if (coupon == null || !studentId.equals(Routes.text(coupon, "StudentId")) || Routes.number(coupon, "StatusId", 0) != 1
                        || !LocalDateTime.parse(Routes.text(coupon, "ExpireTime")).isAfter(LocalDateTime.now())
                        || !appliesTo(coupon, productId)) {
                    throw new BackendServer.ApiError("该优惠券不可用");
                }
                amount = Math.max(0, price - coupon.get("CouponPrice").getAsDouble());
            }
            JsonObject order = newOrder(store, studentId, price, amount, Routes.number(request, "PaymentType", 0));
            order.addProperty("ProductId", productId);
            order.addProperty("ProductType", Routes.text(product, "ProductType"));
            order.addProperty("RegionId", Routes.text(request, "RegionId"));
            order.addProperty("CampusName", campus);
            order.addProperty("ClassId", Routes.text(request, "ClassId"));
            order.addProperty("ClassName", className);
            order.add("GiftList", gifts);
            order.addProperty("CouponCode", code);
            order.addProperty("ContractStatus", "");
            order.addProperty("ContractStatusId", "");
            order.addProperty("ContractUrl", "");
            order.addProperty("IsInvoice", false);
            JsonObject detail = new JsonObject();
            detail.addProperty("ProductId", productId);
            detail.addProperty("SubjectDetailId", "");
            detail.addProperty("ProductName", Routes.text(product, "ProductName"));
            detail.addProperty("ProductImgUrl", Routes.text(product, "ImgFullPath"));
            detail.addProperty("ProductPrice", price);
            detail.addProperty("TeacherName", Routes.text(product, "TeacherName"));
            detail.addProperty("Title", Routes.text(product, "Title"));
            detail.addProperty("Validity", Routes.text(product, "ValidPeriod"));
            JsonArray details = new JsonArray();
            details.add(detail);
            order.add("OrderDetails", details);
            store.table("Orders").add(order);
            return Routes.text(order, "OrderCode");
        });

        // {StudentId, ProductsList: [{ProductId}], SumPrice, PayType, OrderType: 3, Phone, CouponCodeList?: [{CouponCode,
        // ProductId}]}: a new unpaid order (Orders) of question banks, one OrderDetails row each, at the sum of their
        // prices less the coupon (SumPrice must match); data = its OrderCode
        routes.put("Order/AppPaperCreateOrderList", request -> {
            String studentId = Routes.text(student(store, Routes.text(request, "StudentId")), "Id");
            JsonArray details = new JsonArray();
            double price = 0;
            for (JsonElement element : request.has("ProductsList") ? request.getAsJsonArray("ProductsList") : new JsonArray()) {
                JsonObject product = ProductRoutes.product(store, Routes.text(element.getAsJsonObject(), "ProductId"));
                if (ProductRoutes.bought(store, studentId, Routes.text(product, "ProductId"))) {
                    throw new BackendServer.ApiError("您已经购买过" + Routes.text(product, "ProductName"));
                }
                price += product.get("Price").getAsDouble();
                JsonObject detail = new JsonObject();
                for (String key : new String[]{"ProductId", "SubjectDetailId", "ProductName"}) {
                    detail.addProperty(key, Routes.text(product, key));
                }
                detail.addProperty("ProductImgUrl", Routes.text(product, "ImgFullPath"));
                detail.add("ProductPrice", product.get("Price"));
                detail.addProperty("Validity", Routes.text(product, "ValidPeriod"));
                details.add(detail);
            }
            if (details.size() == 0) {
                throw new BackendServer.ApiError("请选择要购买的题库");
            }
            double amount = price;
            String code = "";
            if (request.has("CouponCodeList") && request.getAsJsonArray("CouponCodeList").size() > 0) {
                code = Routes.text(request.getAsJsonArray("CouponCodeList").get(0).getAsJsonObject(), "CouponCode");
                JsonObject coupon = store.find("StudentCoupons", "CouponCode", code);
                boolean applies = false;
                for (JsonElement detail : details) {
                    applies |= coupon != null && appliesTo(coupon, Routes.text(detail.getAsJsonObject(), "ProductId"));
                }
                if (!applies || !studentId.equals(Routes.text(coupon, "StudentId")) || Routes.number(coupon, "StatusId", 0) != 1
                        || !LocalDateTime.parse(Routes.text(coupon, "ExpireTime")).isAfter(LocalDateTime.now())) {
                    throw new BackendServer.ApiError("该优惠券不可用");
                }
                amount = Math.max(0, price - coupon.get("CouponPrice").getAsDouble());
            }
            if (Math.abs(amount - request.get("SumPrice").getAsDouble()) > 0.001) {
                throw new BackendServer.ApiError("订单金额有误");
            }
            JsonObject order = newOrder(store, studentId, price, amount, Routes.number(request, "PayType", 0));
            order.add("ProductId", details.get(0).getAsJsonObject().get("ProductId"));
            order.addProperty("ProductType", "3");
            for (String key : new String[]{"RegionId", "CampusName", "ClassId", "ClassName", "ContractStatus", "ContractStatusId",
                    "ContractUrl"}) {
                order.addProperty(key, "");
            }
            order.add("GiftList", new JsonArray());
            order.addProperty("CouponCode", code);
            order.addProperty("IsInvoice", false);
            order.add("OrderDetails", details);
            store.table("Orders").add(order);
            return Routes.text(order, "OrderCode");
        });

        // {XueYuanId, OrderId}: an unpaid order of the student as the order page reads it (ProductPrice = amount due)
        routes.put("Order/AppGetStudentOrderInfo", request -> {
            JsonObject order = unpaidOrder(store, Routes.text(request, "XueYuanId"), Routes.text(request, "OrderId"));
            JsonObject detail = order.getAsJsonArray("OrderDetails").get(0).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.add("ProductId", order.get("ProductId"));
            data.add("ProductName", detail.get("ProductName"));
            data.add("ProductImgUrl", detail.get("ProductImgUrl"));
            data.add("ProductPrice", order.get("Amount"));
            data.add("ProductExpireTime", detail.get("Validity"));
            for (String key : new String[]{"RegionId", "CampusName", "ClassId", "ClassName", "GiftList"}) {
                data.add(key, order.get(key));
            }
            return data;
        });

        // {XueYuanId, OrderId, PaymentType} (course) or {StudentId, OrderId, PayType} (practice): the pay type of an
        // unpaid order
        routes.put("Order/UpdateStudentOrder", request -> {
            String student = request.has("XueYuanId") ? Routes.text(request, "XueYuanId") : Routes.text(request, "StudentId");
            JsonObject order = unpaidOrder(store, student, Routes.text(request, "OrderId"));
            order.addProperty("PaymentType", Routes.number(request, request.has("PaymentType") ? "PaymentType" : "PayType", 0));
            return new BackendServer.Reply(null, "订单已更新");
        });

        // {XueYuanId, OrderId, PaymentType}: pays an unpaid order from the wallet (Balance): the order is paid, its coupon
        // used, its products bought (Purchases); data = the URL of the teacher's WeChat QR code
        routes.put("Order/AppWalletOrderPayment", request -> {
            JsonObject student = student(store, Routes.text(request, "XueYuanId"));
            JsonObject order = unpaidOrder(store, Routes.text(student, "Id"), Routes.text(request, "OrderId"));
            double amount = order.get("Amount").getAsDouble();
            double balance = student.has("Balance") ? student.get("Balance").getAsDouble() : 0;
            if (balance < amount) {
                throw new BackendServer.ApiError("余额不足,请先充值");
            }
            student.addProperty("Balance", Math.round((balance - amount) * 100) / 100.0);
            order.addProperty("StatusId", "2");
            order.addProperty("StatusIdStr", "已完成");
            order.addProperty("Paid", amount);
            order.addProperty("PaymentType", Routes.number(request, "PaymentType", 6));
            order.addProperty("PayTime", now());
            JsonObject coupon = store.find("StudentCoupons", "CouponCode", Routes.text(order, "CouponCode"));
            if (coupon != null) {
                coupon.addProperty("StatusId", 2);
            }
            JsonObject product = ProductRoutes.product(store, Routes.text(order, "ProductId"));
            for (JsonElement detail : order.getAsJsonArray("OrderDetails")) { // a practice order holds several products
                JsonObject bought = ProductRoutes.product(store, Routes.text(detail.getAsJsonObject(), "ProductId"));
                String validity = Routes.text(bought, "ValidPeriod");
                JsonObject purchase = new JsonObject();
                purchase.addProperty("StudentId", Routes.text(student, "Id"));
                purchase.addProperty("ProductId", Routes.text(bought, "ProductId"));
                purchase.addProperty("BuyTime", now());
                purchase.addProperty("ProductExpireTime", validity.isEmpty() ? "" : validity + "T23:59:59");
                purchase.addProperty("SpeedCount", 0);
                store.table("Purchases").add(purchase);
            }
            JsonObject teacher = store.find("Teachers", "TechId", Routes.text(product, "TechId"));
            String qrCode = teacher == null ? "" : Routes.text(teacher, "WeChatQRCodePath");
            return qrCode.isEmpty() ? "" : "http://127.0.0.1:" + BackendServer.PORT + "/" + qrCode;
        });

        // {XueYuanId, Fee (fen), PaymentType (1 WeChat, 2 Alipay), TradeDesc, Ios, From}: a charge (Charges), unpaid
        // until the pay service confirms it; data = [the pay params with out_trade_no]
        routes.put("Order/ChargStart", request -> {
            String student = Routes.text(student(store, Routes.text(request, "XueYuanId")), "Id");
            int fee = Routes.number(request, "Fee", 0);
            int type = Routes.number(request, "PaymentType", 0);
            if (fee <= 0) {
                throw new BackendServer.ApiError("支付金额不正确");
            }
            if (type != 1 && type != 2) {
                throw new BackendServer.ApiError("请选择支付方式");
            }
            String tradeNo = "CZ" + now().replaceAll("[^0-9]", "") + String.format("%04d", store.table("Charges").size() + 1);
            JsonObject charge = new JsonObject();
            charge.addProperty("OutTradeNo", tradeNo);
            charge.addProperty("XueYuanId", student);
            charge.addProperty("Fee", fee);
            charge.addProperty("PaymentType", type);
            charge.addProperty("TradeDesc", Routes.text(request, "TradeDesc"));
            charge.addProperty("StatusId", 0);
            charge.addProperty("CreateTime", now());
            store.table("Charges").add(charge);
            JsonObject params = new JsonObject();
            params.addProperty("out_trade_no", tradeNo);
            if (type == 2) {
                params.addProperty("total_amount", String.format("%.2f", fee / 100.0));
                params.addProperty("subject", Routes.text(request, "TradeDesc"));
            } else {
                // The appid and partnerid are fixed placeholder texts, the prepayid is built from
                // the trade number, and the noncestr and sign are Java hash codes. WeChat Pay's
                // app payment needs the registered app and merchant ids, a prepay id issued by its
                // unified order call, and a sign computed with the merchant key, so these params
                // cannot open a real WeChat payment.
                params.addProperty("appid", "YOUR_WECHAT_APP_ID");
                params.addProperty("partnerid", "YOUR_WECHAT_PARTNER_ID");
                params.addProperty("prepayid", "wx" + tradeNo);
                params.addProperty("package", "Sign=WXPay");
                params.addProperty("noncestr", Integer.toHexString(tradeNo.hashCode()));
                params.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                params.addProperty("sign", Integer.toHexString((tradeNo + fee).hashCode()));
            }
            JsonArray data = new JsonArray();
            data.add(params);
            return data;
        });

        // ?para=<out_trade_no>: state 1 once the charge is paid
        routes.put("Order/IsChargSuccess", request -> {
            JsonObject charge = store.find("Charges", "OutTradeNo", Routes.text(request, "para"));
            if (charge == null) {
                throw new BackendServer.ApiError("支付订单不存在");
            }
            if (Routes.number(charge, "StatusId", 0) != 1) {
                throw new BackendServer.ApiError("支付未完成");
            }
            return new BackendServer.Reply(null, "支付成功");
        });
    }

    /** The rows of a table whose field equals the value. */
    private static List<JsonObject> rows(Store store, String table, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : store.table(table)) {
            if (value.equals(Routes.text(element.getAsJsonObject(), field))) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** Whether a coupon (its ProductId list) applies to the product. */
    private static boolean appliesTo(JsonObject coupon, String productId) {
        for (JsonElement id : coupon.getAsJsonArray("ProductId")) {
            if (id.getAsString().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject student(Store store, String id) throws BackendServer.ApiError {
        JsonObject student = store.find("Students", "Id", id);
        if (student == null) {
            throw new BackendServer.ApiError("请先登录");
        }
        return student;
    }

    /** The student's order with that code, which must still be unpaid. */
    private static JsonObject unpaidOrder(Store store, String student, String orderId) throws BackendServer.ApiError {
        JsonObject order = store.find("Orders", "OrderCode", orderId);
        if (order == null || !student.equals(Routes.text(order, "XueYuanId"))) {
            throw new BackendServer.ApiError("订单不存在");
        }
        if (!"1".equals(Routes.text(order, "StatusId"))) {
            throw new BackendServer.ApiError("2".equals(Routes.text(order, "StatusId")) ? "该订单已支付" : "该订单已取消");
        }
        return order;
    }

    /** A new unpaid order of the student, numbered from the time and the order count. */
    private static JsonObject newOrder(Store store, String studentId, double price, double amount, int paymentType) {
        JsonObject order = new JsonObject();
        String now = now();
        order.addProperty("OrderCode", now.replaceAll("[^0-9]", "") + String.format("%04d", store.table("Orders").size() + 1));
        order.addProperty("XueYuanId", studentId);
        order.addProperty("OrderTime", now);
        order.addProperty("StatusId", "1");
        order.addProperty("StatusIdStr", "待支付");
        order.addProperty("ProductPrice", price);
        order.addProperty("Amount", amount);
        order.addProperty("Paid", 0.0);
        order.addProperty("PaymentType", paymentType);
        order.addProperty("PayTime", "");
        return order;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
