/*
 * Sends the app's HTTP requests and rounds avatar images. Each network method builds an xUtils
 * RequestParams with a utf-8 charset and adds fixed fields and the caller's strings as query or
 * body fields. It then hands the params, a fixed endpoint URL and the caller's RequestCallBack to
 * SignUtils.sign, which returns an HttpHandler. Results reach the caller only through that
 * callback; nothing is returned. Some methods also pass the handler to the NetworkManager
 * singleton under a string key, and the rest drop it. Separately, iconImageRelation loads an image
 * into an ImageView and replaces the loaded bitmap with a circular crop made by toRoundBitmap.
 */
package com.xf.taihuoniao.app.network;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.utils.SignUtils;

/**
 * All members are static, so callers use the class name directly; the only field is the default
 * avatar drawable, which is loaded when the class is first used.
 */
public class ClientDiscoverAPI {

    /*
    * 发现页 品质生活派文案下拉列表
    * */
    public static void try_topic_list(String pagNumber, RequestCallBack<String> callBack) {
        final String url = "http://api.shop-app.example/topic/getlist";
        RequestParams reqParams = new RequestParams("utf-8");
        // The type is fixed to 5 for this list; only the page varies, and it is passed through as
        // the caller's string, such as "1".
        reqParams.addQueryStringParameter("type", "5");
        reqParams.addQueryStringParameter("page", pagNumber);
        // The handler returned by the signing step is kept here so it can be handed on; the keys
        // used across this class are all distinct, so reusing one in a new method would put two
        // different requests under the same key.
        HttpHandler<String> mHandler = SignUtils.sign(reqParams, url, callBack, false);
        NetworkManager.getInstance().add("tryTopicList", mHandler);
    }
    /*
    * 发现页分类列表的网络请求
    * */
    public static void scrollContainer(final String uuid, RequestCallBack<String> callBack) {
        String url="http://api.shop-app.example/category/getlist";
        RequestParams params = new RequestParams("utf-8");
        // The domain is fixed to 9; the caller supplies no filter for this category list.
        params.addQueryStringParameter("domain", "9");
        HttpHandler mHandler=SignUtils.sign(params, url, callBack, false);
        // The handler and the tag "idea" are appended to two separate NetworkManager lists one
        // after the other, so code reading the lists together sees them at matching positions only
        // if every caller appends to both in the same order, as accesslistview also does.
        NetworkManager.getInstance().getNetworkList().add(mHandler);
        NetworkManager.getInstance().getTagList().add("idea");
        // The same handler also reaches NetworkManager a second time, under the key
        // "scrollContainer", so it is reachable both through the lists and through that key.
        NetworkManager.getInstance().add("scrollContainer", mHandler);
    }

    /*
    * listview产品资讯的网络请求
    * */
    public static void accesslistview(final String uuid, RequestCallBack<String> callBack) {
        // This endpoint is also used by homeProduceSpecialNet, which adds stick=1, and by
        // discoverListView, which adds page and category_id; here it is requested with no fields
        // at all.
        String url ="http://api.shop-app.example/special_subject/getlist";
        RequestParams params = new RequestParams("utf-8");
        HttpHandler mHandler=SignUtils.sign(params, url, callBack, false);
        // This method registers its handler only through the two lists, paired with the tag
        // "idea11", and not through add(key, handler).
        NetworkManager.getInstance().getNetworkList().add(mHandler);
        NetworkManager.getInstance().getTagList().add("idea11");
    }

    /**
     * 首页_广告条上的滚动页面显示
     */
    public static void homeAdvViewPager(final String uuid, RequestCallBack<String> callBack, String name) {
        String url = "http://api.shop-app.example/gateway/slide";
        RequestParams params = new RequestParams("utf-8");
        // The caller picks which slide set to fetch by name; homeHotProduce uses the same endpoint
        // with the name fixed to app_index_hot_product.
        params.addQueryStringParameter("name", name);
        // The returned handler is discarded, so from this class the only link to the running
        // request is the callback.
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 首页_扭力区域横向滑动的网络请求
     */
    public static void homeHorizontalViewNet(final String uuid, RequestCallBack<String> callBack) {
        // Same endpoint as nicegoodsNet; the two differ only in that nicegoodsNet passes its
        // handler to NetworkManager under "niceGoods".
        String url = "http://api.shop-app.example/product/product_category_stick";
        RequestParams params = new RequestParams("utf-8");
        SignUtils.sign(params, url, callBack, false);
    }


    /**
     * 首页_热销产品广告条上的滚动页面显示
     */
    public static void homeHotProduce(final String uuid, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/gateway/slide";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("name", "app_index_hot_product");
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 首页_精彩专题详情的网络请求
     */
    public static void homeProduceSpecialNet(final String uuid, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/special_subject/getlist";
        RequestParams params = new RequestParams("utf-8");
        // stick=1 narrows this shared special-subject list; without it the request matches what
        // accesslistview sends.
        params.addQueryStringParameter("stick", "1");
        SignUtils.sign(params, url, callBack, false);
    }


    /**
     * 首页_推荐新品详情的网络请求
     */
    public static void homeRecommendNewProduceNet(final String uuid, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/product/getlist";
        RequestParams params = new RequestParams("utf-8");
        // The product list endpoint is shared with niceGoodsDetailsNet, which filters by page and
        // category_id instead of stick.
        params.addQueryStringParameter("stick", "1");
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 首页_精选好货网络请求
     */
    public static void nicegoodsNet(final String uuid, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/product/product_category_stick";
        RequestParams params = new RequestParams("utf-8");
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        // Kept under the key "niceGoods", unlike homeHorizontalViewNet, which calls the same
        // endpoint and drops its handler.
        NetworkManager.getInstance().add("niceGoods", mHandler);
    }




    /**
     * 得到验证码
     */
    public static void getVerifyCodeNet(final String uuid, RequestCallBack<String> callBack, String mobile) {
        String url = "http://api.shop-app.example/auth/verify_code";
        RequestParams params = new RequestParams("utf-8");
        // The phone number goes in the query string here, while registration and login put it in
        // the request body.
        params.addQueryStringParameter("mobile", mobile);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 注册--点击注册按钮。完成注册功能
     */
    public static void clickRegisterNet(final String str, RequestCallBack<String> callBack, String passWord, String mobile, String verify_code) {
        String url = "http://api.shop-app.example/auth/register";
        RequestParams params = new RequestParams("utf-8");
        // Registration fields are added as body parameters, not query parameters.
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("verify_code", verify_code);
        params.addBodyParameter("password", passWord);
        params.addBodyParameter("from_to", "2");// 来源 2Android
        // The last argument is true here, as in every other method that adds body fields; payNet
        // is the only method that passes true while adding query fields only.
        SignUtils.sign(params, url, callBack, true);
    }

    /**
     * 登录--实现登录功能
     */
    public static void clickLoginNet(final String uuid, String loginName, String password, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/auth/login";
        RequestParams params = new RequestParams("utf-8");
        // The login name is sent under the field "mobile", so the server receives whatever string
        // the caller passes as loginName in that field.
        params.addBodyParameter("mobile", loginName);
        params.addBodyParameter("from_to", "2");
        params.addBodyParameter("password", password);
        // Signed with true, matching the other body-field methods.
        SignUtils.sign(params, url, callBack, true);


    }


    /**
     * 检查登录状态
     */
    public static void isLoginNet(final String value, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/auth/check_login";
        RequestParams params = new RequestParams("utf-8");
        // No fields of its own are added before signing.
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 忘记密码--找回密码
     */
    public static void findPasswordNet(final String uuid, String phoneNum, String newpassword, String verifyCode, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/auth/find_pwd";
        RequestParams params = new RequestParams("utf-8");
        // The new password travels under the plain "password" field, together with the verify code
        // and the phone number, all as body fields.
        params.addBodyParameter("mobile", phoneNum);
        params.addBodyParameter("password", newpassword);
        params.addBodyParameter("verify_code", verifyCode);
        SignUtils.sign(params, url, callBack, true);
    }

    /**
     * 修改密码
     */
    public static void modifyPasswordNet(final String uuid, String newPassword, String password, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/my/modify_password";
        RequestParams params = new RequestParams("utf-8");
        // Argument order matters: newPassword is the second parameter and the old password the
        // third; swapping them at a call site would send the old password as the new one.
        params.addBodyParameter("new_password", newPassword);
        params.addBodyParameter("password", password);
        SignUtils.sign(params, url, callBack, true);
    }

    /**
     * 退出登录
     */
    public static void exitLoginNet(final String str, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/auth/logout";
        RequestParams params = new RequestParams("utf-8");
        // from_to is a query field here, while register and login send it in the body.
        params.addQueryStringParameter("from_to", "2");
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 获取用户信息
     */
    public static void userInfoNet(final String str, RequestCallBack<String> callBack) {
        // personInfoNet calls this same endpoint with no fields; the difference is that
        // personInfoNet keeps its handler under "personInfo".
        String url = "http://api.shop-app.example/auth/user";
        RequestParams params = new RequestParams("utf-8");
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 签到
     */
    public static void signNet(final String str, RequestCallBack<String> callBack) {
        // Both sign-in methods send no fields; one performs the sign-in and the other only reads
        // its state, chosen by URL alone.
        String url = "http://api.shop-app.example/my/user_sign";
        RequestParams params = new RequestParams("utf-8");
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 检查签到状态
     */
    public static void checkSignNet(final String str, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/my/check_user_sign";
        RequestParams params = new RequestParams("utf-8");
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 个人信息
     */
    public static void personInfoNet(final String str, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/auth/user";
        RequestParams params = new RequestParams("utf-8");
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("personInfo", mHandler);
    }

    /**
     * 更换头像
     */
    public static void uploadAvatarNet(final String str, String tmpPath, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/my/upload_token";
        RequestParams params = new RequestParams("utf-8");
        // tmpPath is sent as a plain query string value, not as an uploaded file part, and type is
        // fixed to 3.
        params.addQueryStringParameter("tmp", tmpPath);//图片
        params.addQueryStringParameter("type", "3");
        SignUtils.sign(params, url, callBack, false);
    }


    /**
     * Because this is a static initializer, the first use of any method in this class, including
     * the network calls, runs it, so THNApplication.getContext() must already return a context at
     * that point or class initialization fails.
     */
    private static Drawable defIconDrawable = THNApplication.getContext().getResources().getDrawable(R.mipmap.avatar);

    /**
     * str_messageid is not read; the image comes from imgUrl and the rounding happens in the
     * load-completed callback.
     */
    public static void iconImageRelation(final ImageView mimageView, String imgUrl, String str_messageid) {
        // The null check guards only the two configuration calls; display below runs either way.
        if (defIconDrawable != null) {
            // The default loading and failure images are set on the BitmapUtils object from
            // THNApplication before display is called, so they are in place for this load.
            THNApplication.getBitmapUtils().configDefaultLoadingImage(defIconDrawable);
            THNApplication.getBitmapUtils().configDefaultLoadFailedImage(defIconDrawable);
        }
        // The view receives the rounded bitmap from the callback below rather than the raw
        // download.
        THNApplication.getBitmapUtils().display(mimageView, imgUrl,
                new BitmapLoadCallBack<ImageView>() {
                    // The loaded bitmap is passed through toRoundBitmap and the circular copy is
                    // set on the container, replacing what was shown while loading.
                    @Override
                    public void onLoadCompleted(ImageView container,
                                                String uri, Bitmap bitmap,
                                                BitmapDisplayConfig config,
                                                BitmapLoadFrom from) {
                        // 获取圆角
                        container.setImageBitmap(toRoundBitmap(bitmap));
                    }

                    @Override
                    public void onLoadFailed(ImageView container,
                                             String uri, Drawable drawable) {
                    }
                }
        );
    }

    // 以短边为直径裁剪出居中的圆形图片
    private static Bitmap toRoundBitmap(Bitmap bitmap) {
        int bitmapwidth = bitmap.getWidth();
        int bitmapheight = bitmap.getHeight();
        // The corner radius becomes half the square's side, which turns the rounded rectangle into
        // a full circle.
        float roundPx = 0;
        float left = 0, top = 0, right = 0, bottom = 0, dst_left = 0, dst_top = 0, dst_right = 0, dst_bottom = 0;
        // Tall or square input: the square is taken from the top edge. For a 200x300 bitmap,
        // roundPx is 100, src is (0,0,200,200), dst is the same, and the output is 200x200, so the
        // top square is kept rather than the vertical middle.
        if (bitmapwidth <= bitmapheight) {
            // Integer division happens before the value is widened to float: a width of 101 gives
            // 50, not 50.5.
            roundPx = bitmapwidth / 2;
            top = 0;
            bottom = bitmapwidth;
            left = 0;
            right = bitmapwidth;
            // Overwriting the height makes the createBitmap call below produce a square.
            bitmapheight = bitmapwidth;
            dst_left = 0;
            dst_top = 0;
            dst_right = bitmapwidth;
            dst_bottom = bitmapwidth;
        } else {
            // Wide input: the square is cut from the horizontal middle.
            roundPx = bitmapheight / 2;
            // The subtraction and halving are integer operations: for 300x200, clip is 50 and src
            // spans x 50 to 250; for 301x200, clip is 101/2 = 50, so src spans 50 to 251 and its
            // 201 columns are drawn into a 200-wide dst with slight scaling.
            float clip = (bitmapwidth - bitmapheight) / 2;
            left = clip;
            right = bitmapwidth - clip;
            top = 0;
            bottom = bitmapheight;
            // Overwriting the width keeps the output square, with a side equal to the height.
            bitmapwidth = bitmapheight;
            dst_left = 0;
            dst_top = 0;
            dst_right = bitmapheight;
            dst_bottom = bitmapheight;
        }

        // ARGB_8888 carries an alpha channel, which lets the area outside the circle stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmapwidth,
                bitmapheight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        // Only this colour's alpha takes part in the result: SRC_IN later takes colour from the
        // bitmap and uses the mask only for coverage.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        // The casts drop fractions, but every value set above is already a whole number.
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        // Anti-aliasing gives the circle's edge partial alpha, so the final crop has a smooth
        // border instead of stair steps.
        paint.setAntiAlias(true);

        // The canvas is cleared to fully transparent, so only the circle drawn next has coverage.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Draws the opaque circular mask that the bitmap will be clipped against.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // The transfer mode must be set after the mask is drawn: had SRC_IN been active for
        // drawRoundRect, the mask would be combined with an empty canvas and nothing would remain.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN, bitmap pixels land only where the mask is opaque; the src region is scaled
        // into dst.
        canvas.drawBitmap(bitmap, src, dst, paint);
        // The input bitmap is only read; a separate output bitmap is returned.
        return output;
    }

    /**
     * 修改用户昵称
     */
    public static void modifyNicknameNet(final String str, String nickname, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/my/update_profile";
        RequestParams params = new RequestParams("utf-8");
        // The nickname, sex and birthday methods all call the same profile endpoint with one field
        // each, so changing several fields takes several requests.
        params.addQueryStringParameter("nickname", nickname);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 修改用户性别
     */
    public static void modifySexNet(final String str, String sex, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/my/update_profile";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("sex", sex);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 修改用户生日信息
     */
    public static void modifyBirthDayNet(final String str, String birthDayStr, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/my/update_profile";
        RequestParams params = new RequestParams("utf-8");
        // The birthday string is sent exactly as the caller formats it; no date conversion happens
        // here.
        params.addQueryStringParameter("birthday", birthDayStr);
        SignUtils.sign(params, url, callBack, false);
    }


    /**
     * 意见反馈
     */
    public static void suggestionFeedbackNet(final String str, String content, String contact, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/gateway/feedback";
        RequestParams params = new RequestParams("utf-8");
        // Content, contact and the from_to value 2 are all query fields, even though feedback text
        // may be long.
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("contact", contact);
        params.addQueryStringParameter("from_to", "2");
        SignUtils.sign(params, url, callBack, false);
    }


    /**
     * 待付款的网络请求
     */
    public static void unpayShopOrderListNet(final String str, String status_, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/orders";
        RequestParams params = new RequestParams("utf-8");
        // Same orders endpoint as orderListNet, but without page or size, so paging is left to the
        // server's defaults.
        params.addQueryStringParameter("status", status_);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 我的红包的网络请求
     */
    public static void myRedBagNet(final String str, String used, String isExpired, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/my/bonus";
        RequestParams params = new RequestParams("utf-8");
        // Both filters are passed as strings chosen by the caller; nothing here converts booleans.
        params.addQueryStringParameter("used", used);
        params.addQueryStringParameter("is_expired", isExpired);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 检查红包是否可用
     */
    public static void checkRedBagUsableNet(final String str, String rid, String bonus_code, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/use_bonus";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("rid", rid);
        // The bonus code is sent under the key "code", while nowConfirmOrder sends a bonus code
        // under "bonus_code".
        params.addQueryStringParameter("code", bonus_code);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 获取购物车信息
     */
    public static void shopCartNet(final String str, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/fetch_cart";
        RequestParams params = new RequestParams("utf-8");
        // No fields are added; the cart is selected by whatever the signing step attaches.
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 删除商品
     */
    public static void deletShopCartNet(final String str, String rids, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/remove_cart";
        RequestParams params = new RequestParams("utf-8");
        // The ids go as one string under the key "array"; calculateShopCartNet sends its ids under
        // the same key, so both expect the caller to have joined them into a single value.
        params.addQueryStringParameter("array", rids);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 获取购物车数量
     */
    public static void shopCartNumberNet(final String str, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/fetch_cart_count";
        RequestParams params = new RequestParams("utf-8");
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 购物车计算商品金额
     */
    public static void calculateShopCartNet(final String str, String ridssString, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/checkout";
        RequestParams params = new RequestParams("utf-8");
        // The same "array" key as the cart removal call; checkout totals are computed by the
        // server from this one string.
        params.addQueryStringParameter("array", ridssString);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 获取所有的省份信息
     */
    public static void getProvinceList(RequestCallBack<String> callBack) {
        // fetch_areas is a different endpoint from ajax_provinces, which getProvinceListNet calls
        // without keeping its handler.
        String url = "http://api.shop-app.example/shopping/fetch_areas";
        RequestParams params = new RequestParams("utf-8");
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("getProvinceList", mHandler);
    }

    /**
     * 订单列表，按状态分页获取
     */
    public static void orderListNet(final String str, String status_, String page, String size, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/orders";
        RequestParams params = new RequestParams("utf-8");
        // status, page and size are all passed as strings, so callers convert numbers before
        // calling.
        params.addQueryStringParameter("status", status_);
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("size", size);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 未付款订单取消
     */
    public static void cancelOrderNet(final String str, String rid, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/my/cancel_order";
        RequestParams params = new RequestParams("utf-8");
        // The unpaid order's id goes under "rid".
        params.addQueryStringParameter("rid", rid);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 订单删除
     */
    public static void deleteOrderNet(final String str, String tag, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/my/delete_order";
        RequestParams params = new RequestParams("utf-8");
        // The parameter named tag carries the order id and is sent as "rid"; confirmReceiveNet and
        // payNet do the same.
        params.addQueryStringParameter("rid", tag);
        SignUtils.sign(params, url, callBack, false);

    }

    /**
     * 确认收货的网络请求
     */
    public static void confirmReceiveNet(final String str, String tag, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/take_delivery";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("rid", tag);
        // Receipt confirmation goes to the shopping path, while cancel and delete go to the my
        // path.
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 订单支付
     */
    public static void payNet(final String str, String tag, String payWay, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/payed";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("rid", tag);
        // The payment method travels under the key "payaway", spelled as written; the server must
        // read that exact key.
        params.addQueryStringParameter("payaway", payWay);
        // Signed with true although only query fields are added, unlike every other query-only
        // method in this class.
        SignUtils.sign(params, url, callBack, true);
    }

    /**
     * 订单详情网络请求
     */
    public static void OrderPayNet(final String str, String tagsMore, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/detail";
        RequestParams params = new RequestParams("utf-8");
        // The parameter tagsMore is sent as the single order id "rid" to the order detail
        // endpoint.
        params.addQueryStringParameter("rid", tagsMore);
        SignUtils.sign(params, url, callBack, false);
    }


    /**
     * 第三方登录请求
     *
     * @param oid          第三方开放的id
     * @param access_token 第三方提供的token
     * @param type         第三方类型
     */
    public static void thirdLoginNet(final String str, String oid, String access_token, String type, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/auth/third_sign";
        RequestParams params = new RequestParams("utf-8");
        // oid, access_token and type go in the query string here; skipBindNet and bindPhoneNet
        // send the same kind of value under third_source instead of type.
        params.addQueryStringParameter("oid", oid);
        params.addQueryStringParameter("access_token", access_token);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("from_to", "2");// 来源 2Android
        SignUtils.sign(params, url, callBack, false);
    }


    /**
     * 跳过绑定
     */
    public static void skipBindNet(final String str, String oid, String union_id, String access_token,
                                   String nickname, String sex, String avatar_url, String type,
                                   RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/auth/third_register_without_phone";
        RequestParams params = new RequestParams("utf-8");
        // Profile data from the third-party account, such as nickname, sex and avatar_url, is sent
        // with the ids so the server can create an account without a phone number.
        params.addQueryStringParameter("nickname", nickname);
        params.addQueryStringParameter("sex", sex);
        params.addQueryStringParameter("oid", oid);
        params.addQueryStringParameter("union_id", union_id);
        params.addQueryStringParameter("avatar_url", avatar_url);
        params.addQueryStringParameter("access_token", access_token);
        // The caller's type argument is sent under the key third_source.
        params.addQueryStringParameter("third_source", type);
        params.addQueryStringParameter("from_to", "2");// 来源 2Android
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 绑定phone
     */
    public static void bindPhoneNet(final String str, String oid, String union_id, String access_token, String account, String password,
                                    String type, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/auth/third_register_with_phone";
        RequestParams params = new RequestParams("utf-8");
        // Account and password go in the body together with the third-party ids, and the request
        // is signed with true like the other body-field methods.
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        params.addBodyParameter("oid", oid);
        params.addBodyParameter("union_id", union_id);
        params.addBodyParameter("access_token", access_token);
        params.addBodyParameter("third_source", type);
        params.addBodyParameter("from_to", "2");// 来源 2Android
        SignUtils.sign(params, url, callBack, true);
    }

    /**
     * 申请退款
     */
    public static void applyForRefundNet(final String str, String rid, String option, String request_content,
                                          RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/apply_refund";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("rid", rid);
        params.addQueryStringParameter("option", option);
        // request_content is sent under the shorter key "content".
        params.addQueryStringParameter("content", request_content);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 通过网络得到所有的城市
     */
    public static void chooseCityNet(RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/estore/get_city_list";
        RequestParams params = new RequestParams("utf-8");
        // No caller fields are sent; the city list depends only on the endpoint.
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 返回经过筛选后的线下门店信息
     *
     * @param dis      离用户位置相距的距离
     */
    public static void offlineStoreNet(String page, String cid, String lat, String lng, String dis, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/estore";
        RequestParams params = new RequestParams("utf-8");
        // Position matters at call sites: the signature takes lat before lng, and each value is
        // sent under its own key, so swapped arguments would search around the wrong point.
        params.addQueryStringParameter("dis", dis);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("cid", cid);
        params.addQueryStringParameter("page", page);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 创建二维码
     */
    public static void createQrcodeNet(String pid, String tyep, String str, RequestCallBack<String> callBack) {
        // This request goes to a different host and path prefix from every other endpoint in this
        // class.
        String url = "http://t.shop-app.example/app/api/gateway/fetch_qr_code";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("pid", pid);
        // The parameter spelled tyep is sent under the key "type".
        params.addQueryStringParameter("type", tyep);
        params.addQueryStringParameter("str", str);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 发布评价
     */
    public static void publishEvaluateNet(String str, String rid, String array, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/product/ajax_comment";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("rid", rid);
        params.addQueryStringParameter("array", array);
        // from_site is fixed to 4, as in the try and topic comment submissions; nowConfirmOrder
        // uses 8 instead.
        params.addQueryStringParameter("from_site", "4");
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 获取省份列表接口
     */
    public static void getProvinceListNet(String str, RequestCallBack<String> callBack) {
        // ajax_provinces, unlike the fetch_areas call in getProvinceList; this one drops its
        // handler.
        String url = "http://api.shop-app.example/shopping/ajax_provinces";
        RequestParams params = new RequestParams("utf-8");
        SignUtils.sign(params, url, callBack, false);
    }


    /**
     * 获取城市列表接口
     */
    public static void getCityListNet(String str, String _id, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/ajax_districts";
        RequestParams params = new RequestParams("utf-8");
        // The caller's _id, a province id per this method's pairing with the province list, is
        // sent as "id" to the districts endpoint.
        params.addQueryStringParameter("id", _id);
        SignUtils.sign(params, url, callBack, false);
    }

    /**
     * 添加或修改一条地址信息
     */
    public static void commitAddressNet(String str, String id, String name, String phone, String province, String city, String address, String zip, String is_default, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/ajax_address";
        RequestParams params = new RequestParams("utf-8");
        // All eight address fields are added on every call; which record is created or changed is
        // left to the server.
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("province", province);
        params.addQueryStringParameter("city", city);
        params.addQueryStringParameter("address", address);
        params.addQueryStringParameter("zip", zip);
        params.addQueryStringParameter("is_default", is_default);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("commitAddress", mHandler);
    }


    /**
     * 专题的评论网络获取
     */
    public static void getSpecialCommentsListNet(String str, String page, String target_id, RequestCallBack<String> callBack) {
        // All three comment lists use this endpoint and differ only by the type code; note this
        // method takes page before target_id, while the try, goods and topic variants take
        // target_id before page, so call sites must match each signature.
        String url = "http://api.shop-app.example/comment/getlist";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("target_id", target_id);
        params.addQueryStringParameter("type", "9");// type为9是专题
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("specialCommentsList", mHandler);
    }

    /**
     * 试用详情页的评论列表
     */
    public static void getTryDetailsCommentsListNet(String str, String target_id, String page, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/comment/getlist";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("target_id", target_id);
        params.addQueryStringParameter("type", "3");// type为3是试用
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("getTryDetailsCommentsList", mHandler);
    }

    /**
     * 提交专题的评论信息
     */
    public static void commitSpecialCommentsNet(String str, String target_id, String content, RequestCallBack<String> callBack) {
        // The special-subject comment is sent without from_site, while the try and topic comment
        // submissions add from_site 4.
        String url = "http://api.shop-app.example/comment/ajax_comment";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("target_id", target_id);
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("type", "9");// type为9是专题
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("commitSpecialComments", mHandler);
    }

    /**
     * 得到地址列表
     */
    public static void getAddressList(String str, String page, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/address";
        RequestParams params = new RequestParams("utf-8");
        // Only the page is sent; the list's owner is not a field here.
        params.addQueryStringParameter("page", page);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("getAddressList", mHandler);
    }

    /**
     * 得到默认地址信息
     */
    public static void getDefaultAddressNet(String str, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/default_address";
        RequestParams params = new RequestParams("utf-8");
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("getDefaultAddress", mHandler);
    }

    /**
     * 删除地址信息
     */
    public static void deleteAddressNet(String str, String id, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/remove_address";
        RequestParams params = new RequestParams("utf-8");
        // The address id goes under "id", the same key commitAddressNet uses for the record id.
        params.addQueryStringParameter("id", id);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("deleteAddress", mHandler);
    }




    /*
    * 试用申请详情网络请求
    * */
    public static void tryApplyNet(String uuid, String target_id, String name, String phone, String province, String district,
                                   String address, String zip, String wx, String qq, String content, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/try/apply";
        RequestParams params = new RequestParams("utf-8");
        // Ten applicant fields are added in a fixed order, all as query parameters.
        params.addQueryStringParameter("target_id", target_id);
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("province", province);
        params.addQueryStringParameter("district", district);
        params.addQueryStringParameter("address", address);
        params.addQueryStringParameter("zip", zip);
        params.addQueryStringParameter("wx", wx);
        params.addQueryStringParameter("qq", qq);
        params.addQueryStringParameter("content", content);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("tryApply", mHandler);
    }

    /**
     * 试客列表内容的网络请求
     */
    public static void tryListNet(String str, String pageNumber, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/try/getlist";
        RequestParams params = new RequestParams("utf-8");
        // Only the page number selects which part of the try list is returned.
        params.addQueryStringParameter("page", pageNumber);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("tryList", mHandler);
    }

    /**
     * 试用详情页的网络请求
     */
    public static void tryDetailsNet(String str, String id, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/try/view";
        RequestParams params = new RequestParams("utf-8");
        // The try item's id is sent as "id".
        params.addQueryStringParameter("id", id);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("tryDetails", mHandler);
    }


    /**
     * 试用详情页的评论提交
     */
    public static void commitTryDetailsComment(String str, String target_id, String content, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/comment/ajax_comment";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("target_id", target_id);
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("type", "3");// type为3是试用

        // from_site 4 is added after the type code; only the try and topic comment submissions
        // send it.
        params.addQueryStringParameter("from_site", "4");
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("commitTryDetailsComment", mHandler);
    }

    /**
     * 商品详情的网络请求
     */
    public static void goodsDetailsNet(String str, String id, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/product/view";
        RequestParams params = new RequestParams("utf-8");
        // The product id is sent as "id"; comments for the same product come from
        // getGoodsDetailsCommentsList with that id as target_id.
        params.addQueryStringParameter("id", id);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("goodsDetails", mHandler);
    }

    /**
     * 商品详情的评论列表
     */
    public static void getGoodsDetailsCommentsList(String str, String target_id, String page, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/comment/getlist";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("target_id", target_id);
        params.addQueryStringParameter("type", "4");// type为4是商品
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("goodsDetailsCommentsList", mHandler);
    }


    /**
     * 爱他
     */
    public static void loveNet(String str, String id, String type, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/favorite/ajax_love";
        RequestParams params = new RequestParams("utf-8");
        // id and type together pick what is liked; cancelLoveNet sends the same pair to its own
        // endpoint, so the two calls take the same argument values.
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("type", type);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("love", mHandler);
    }

    /**
     * 取消爱他
     */
    public static void cancelLoveNet(String str, String id, String type, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/favorite/ajax_cancel_love";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("type", type);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("cancelLove", mHandler);
    }


    /**
     * 加入购物车
     */
    public static void addToCartNet(String str, String target_id, String type, String n, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/add_cart";
        RequestParams params = new RequestParams("utf-8");
        // target_id, type and n are the same fields buyNow sends; only the endpoint differs.
        params.addQueryStringParameter("target_id", target_id);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("n", n);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("addToCart", mHandler);
    }

    /**
     * 品质派内容的详情页面
     */
    public static void tryTopicDetails(String uuid, String id, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/topic/view";
        RequestParams params = new RequestParams("utf-8");
        // The topic id is sent as "id" to the topic view endpoint.
        params.addQueryStringParameter("id", id);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("tryTopicDetails", mHandler);
    }

    /**
     * 品质派的详情页面评论列表
     */
    public static void getTopicDetailsCommentsList(String uuid, String target_id, String page, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/comment/getlist";
        RequestParams params = new RequestParams("utf-8");
        // Page and target_id, with the type code fixed for this list.
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("target_id", target_id);
        params.addQueryStringParameter("type", "2");// type为2是品质派
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("getTopicDetailsCommentsList", mHandler);
    }


    /**
     * 品质派详情页的评论提交
     */
    public static void commitTopicDetailsComments(String uuid, String target_id, String content, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/comment/ajax_comment";
        RequestParams params = new RequestParams("utf-8");
        // Same fields as the try comment submission, differing only in the type code.
        params.addQueryStringParameter("target_id", target_id);
        params.addQueryStringParameter("content", content);
        params.addQueryStringParameter("type", "2");// type为2是品质派
        params.addQueryStringParameter("from_site", "4");
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("commitTopicDetailsComments", mHandler);
    }

    /**
     * 立即购买
     */
    public static void buyNow(String str, String target_id, String type, String n, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/now_buy";
        RequestParams params = new RequestParams("utf-8");
        // Same three fields as addToCartNet, sent to now_buy instead of add_cart.
        params.addQueryStringParameter("target_id", target_id);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("n", n);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("buyNow", mHandler);
    }

    /**
     * 好特卖详情网络请求
     */
    public static void niceGoodsDetailsNet(String str, String pageNum, String category_id, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/product/getlist";
        RequestParams params = new RequestParams("utf-8");
        // Shares product/getlist with homeRecommendNewProduceNet but filters by page and category
        // instead of stick.
        params.addQueryStringParameter("page", pageNum);
        params.addQueryStringParameter("category_id", category_id);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("niceGoodsDetails", mHandler);
    }
    /*
    * 发现界面的组装，id为分类id,page分页
    * */
    public static void discoverListView(String str, String pageNumber, String id, RequestCallBack<String> callBack) {
        String url="http://api.shop-app.example/special_subject/getlist";
        RequestParams params = new RequestParams("utf-8");
        // Shares special_subject/getlist with accesslistview and homeProduceSpecialNet, here
        // filtered by page and category id.
        params.addQueryStringParameter("page", pageNumber);
        params.addQueryStringParameter("category_id", id);
        HttpHandler mHandler=SignUtils.sign(params,url,callBack,false);
        NetworkManager.getInstance().add("discoverListView", mHandler);

    }

    /**
     * 立即购买时候的确认订单
     */
    public static void nowConfirmOrder(String str, String rrid, String addbook_id, String is_nowbuy, String summary,
                                        String transfer_time, String bonus_code, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/shopping/confirm";
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("rrid", rrid);
        // from_site is fixed to 8 here, where the comment submissions use 4.
        params.addQueryStringParameter("from_site", "8");
        params.addQueryStringParameter("addbook_id", addbook_id);
        params.addQueryStringParameter("is_nowbuy", is_nowbuy);
        params.addQueryStringParameter("summary", summary);
        params.addQueryStringParameter("transfer_time", transfer_time);
        // Every confirmation field, including an empty bonus code or summary, is passed through as
        // the caller gives it.
        params.addQueryStringParameter("bonus_code", bonus_code);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("nowConfirmOrder", mHandler);
    }

    /**
     * 热门搜索关键字
     */
    public static void hotSearchNet(String str, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/gateway/get_hot_search_tags";
        RequestParams params = new RequestParams("utf-8");
        // No fields are sent; the hot tags come from the endpoint alone.
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("hotSearch", mHandler);
    }

    /**
     * 搜索产品
     *
     * @param queryStrKey 搜索关键字
     * @param pageNum     页码
     */
    public static void searchProducts(String str, String queryStrKey, String pageNum, RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/search/getlist";
        RequestParams params = new RequestParams("utf-8");
        // The search keyword goes under "q" and the page under "page".
        params.addQueryStringParameter("q", queryStrKey);
        params.addQueryStringParameter("page", pageNum);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("searchProducts", mHandler);
    }

    /*专题详情的网络请求
    *
    * */
    public static void specialDetailsNet (String str ,String id ,RequestCallBack<String> callBack) {
        String url = "http://api.shop-app.example/special_subject/view";
        RequestParams params = new RequestParams("utf-8");
        // The subject id is sent as "id"; its comments come from getSpecialCommentsListNet with
        // the same id as target_id.
        params.addQueryStringParameter("id", id);
        HttpHandler mHandler = SignUtils.sign(params, url, callBack, false);
        NetworkManager.getInstance().add("specialDetails", mHandler);
    }

}
