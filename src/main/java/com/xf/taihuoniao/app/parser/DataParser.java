/*
 * Each public method starts one request through ClientDiscoverAPI and hands it a callback built by
 * callBack. When the answer arrives, the callback parses the JSON text with a Reader and posts the
 * result to the caller's Handler as msg.obj under a fixed message code. Readers come in four
 * kinds: a list of rows, one bean, the server message, or the bare success flag; lists and beans
 * are built by reflection, copying JSON keys into fields of the same name. A network failure, a
 * parse exception or a null read result reaches the page as code 999 with no object. isLoginParser
 * and userInfoParser also store their result in THNApplication.
 */
package com.xf.taihuoniao.app.parser;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xf.taihuoniao.app.beans.AccountCheckSign;
import com.xf.taihuoniao.app.beans.AccountResult;
import com.xf.taihuoniao.app.beans.AccountSign;
import com.xf.taihuoniao.app.beans.AddressBean;
import com.xf.taihuoniao.app.beans.ChooseCity;
import com.xf.taihuoniao.app.beans.DiscoverListView;
import com.xf.taihuoniao.app.beans.Discoverscrollcategory;
import com.xf.taihuoniao.app.beans.ExitLogin;
import com.xf.taihuoniao.app.beans.GoodsDetailsBean;
import com.xf.taihuoniao.app.beans.HomeAdvViewPager;
import com.xf.taihuoniao.app.beans.HomeHorizontalView;
import com.xf.taihuoniao.app.beans.HomeHotProduce;
import com.xf.taihuoniao.app.beans.HomeRecommendNews;
import com.xf.taihuoniao.app.beans.HomeSpecialListView;
import com.xf.taihuoniao.app.beans.IsLogin;
import com.xf.taihuoniao.app.beans.ModifyNickname;
import com.xf.taihuoniao.app.beans.ModifyPassWord;
import com.xf.taihuoniao.app.beans.NiceGoodsListView;
import com.xf.taihuoniao.app.beans.NiceGoodsProducts;
import com.xf.taihuoniao.app.beans.PersonInfo;
import com.xf.taihuoniao.app.beans.RedBagBean;
import com.xf.taihuoniao.app.beans.ShopCartNumber;
import com.xf.taihuoniao.app.beans.ShopOrderListBean;
import com.xf.taihuoniao.app.beans.SpecialDetailsBean;
import com.xf.taihuoniao.app.beans.ThirdLogin;
import com.xf.taihuoniao.app.beans.TryApplyBean;
import com.xf.taihuoniao.app.beans.TryCommentsBean;
import com.xf.taihuoniao.app.beans.TryLeftListView;
import com.xf.taihuoniao.app.beans.TryRightListView;
import com.xf.taihuoniao.app.beans.TryTopicDetailsBean;
import com.xf.taihuoniao.app.beans.UserInfo;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.network.ClientDiscoverAPI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求的解析：回答 {"success":…,"message":…,"data":…} 读成实体类，以各自的消息码发给页面；
 * 网络失败或读不出的回答发 999
 */
public class DataParser {

    /**
     * Turns the parsed response root into the object sent to the page; returning null or throwing
     * makes the page get 999 instead.
     */
    private interface Reader {
        Object read(JSONObject root) throws Exception;
    }

    /**
     * Sends one message per call of onSuccess or onFailure, either the given code with the read
     * object or 999.
     */
    private static RequestCallBack<String> callBack(final Handler handler, final int what, final Reader reader) {
        return new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Object obj = null;
                try {
                    // A body that is not JSON also throws here, so a malformed reply ends as 999
                    // rather than a crash.
                    obj = reader.read(new JSONObject(responseInfo.result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The read object is both the deciding value and the payload, so the page can
                // never receive a null obj under its own code.
                handler.obtainMessage(obj == null ? 999 : what, obj).sendToTarget();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handler.sendEmptyMessage(999);
            }
        };
    }

    /** data.rows 读成列表，success 为 false 时读不出 */
    private static RequestCallBack<String> list(Handler handler, int what, Class<?> type) {
        return callBack(handler, what, root -> readList(type, root));
    }

    /** data 读成实体；success 为 false 时只有带 success 的实体交给页面 */
    private static RequestCallBack<String> bean(Handler handler, int what, Class<?> type) {
        return callBack(handler, what, root -> readBean(type, root));
    }

    /** 只要服务器的提示 */
    private static RequestCallBack<String> message(Handler handler, int what) {
        // On success false the reader returns null, so a refusal reaches the page as 999, the same
        // code as a network failure.
        return callBack(handler, what, root -> root.getBoolean("success") ? root.getString("message") : null);
    }

    private static RequestCallBack<String> success(Handler handler, int what) {
        // Unlike message, false is a real result here: the page gets the code with Boolean.FALSE,
        // and only a missing or non-boolean success key gives 999.
        return callBack(handler, what, root -> root.getBoolean("success"));
    }

    private static List<Object> readList(Class<?> type, JSONObject root) throws Exception {
        // data must be an object holding a rows array; if either is missing, getJSONObject or
        // getJSONArray throws and the page gets 999. An empty rows array gives an empty list, not
        // null.
        return root.getBoolean("success") ? rows(type, root.getJSONObject("data").getJSONArray("rows")) : null;
    }

    private static Object readBean(Class<?> type, JSONObject root) throws Exception {
        // The bean is first filled from the top level, so fields named like root keys such as
        // success take the root values before data is read.
        Object bean = fill(type.getDeclaredConstructor().newInstance(), root);
        if (!root.getBoolean("success")) {
            // Only fields declared by type itself are checked, not inherited ones. A bean with a
            // success field is handed over on failure so the page can inspect it; otherwise null
            // turns the answer into 999.
            for (Field f : type.getDeclaredFields()) {
                if (f.getName().equals("success")) {
                    return bean;
                }
            }
            return null;
        }
        JSONObject data = root.optJSONObject("data");
        // optJSONObject gives null when data is absent or is not an object, for example an array;
        // the bean then carries root values only. Otherwise data keys are copied onto the same
        // bean, so a data key overwrites a root key of the same name.
        return data == null ? bean : fill(bean, data);
    }

    private static List<Object> rows(Class<?> type, JSONArray array) throws Exception {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            // String.class takes each element as text, which hotSearch relies on; any other type
            // needs a no-argument constructor, and each element must be an object.
            list.add(type == String.class ? array.getString(i)
                    : fill(type.getDeclaredConstructor().newInstance(), array.getJSONObject(i)));
        }
        return list;
    }

    /** 按字段名从 json 填实体的字段 */
    private static Object fill(Object bean, JSONObject json) throws Exception {
        for (Field f : bean.getClass().getDeclaredFields()) {
            String key = f.getName();
            // isNull is true for a missing key and for a JSON null alike, so such fields keep
            // their constructor defaults; static fields are skipped.
            if (Modifier.isStatic(f.getModifiers()) || json.isNull(key)) {
                continue;
            }
            // Lets private fields be written.
            f.setAccessible(true);
            Class<?> t = f.getType();
            // The org.json getters coerce where they can, for example "12" into an int 12; a value
            // that cannot be coerced throws, and the whole response becomes 999.
            if (t == String.class) {
                f.set(bean, json.getString(key));
            } else if (t == int.class) {
                f.setInt(bean, json.getInt(key));
            } else if (t == boolean.class) {
                f.setBoolean(bean, json.getBoolean(key));
            } else if (t == double.class) {
                f.setDouble(bean, json.getDouble(key));
            } else if (t == List.class) {
                // The element class is the field's first generic argument, so a List field must be
                // declared with a concrete type such as List<Foo>; a raw List fails the cast and
                // ends as 999.
                Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                f.set(bean, rows(item, json.getJSONArray(key)));
            } else {
                // Any other field type is read as a nested JSON object and filled recursively, so
                // it needs a no-argument constructor.
                f.set(bean, fill(t.getDeclaredConstructor().newInstance(), json.getJSONObject(key)));
            }
        }
        return bean;
    }

    public static void isLoginParser(String uuid, Handler handler) {
        // Code 31. The parsed bean is stored in THNApplication before the page hears of it, so
        // screens that read getIsLoginInfo later see this answer.
        ClientDiscoverAPI.isLoginNet(uuid, callBack(handler, 31, root -> {
            IsLogin isLogin = (IsLogin) readBean(IsLogin.class, root);
            THNApplication.setIsLoginInfo(isLogin);
            return isLogin;
        }));
    }

    public static void userInfoParser(String uuid, Handler handler) {
        // Code 11. Like isLoginParser, the result replaces the global user info before the page
        // gets it.
        ClientDiscoverAPI.userInfoNet(uuid, callBack(handler, 11, root -> {
            UserInfo userInfo = (UserInfo) readBean(UserInfo.class, root);
            THNApplication.setUserInfo(userInfo);
            return userInfo;
        }));
    }

    public static void discoverScrollContainer(String uuid, Handler handler) {
        ClientDiscoverAPI.scrollContainer(uuid, list(handler, 1, Discoverscrollcategory.class));
    }

    public static void parserrCategoryToList(String uuid, String page, String categoryId, Handler handler) {
        ClientDiscoverAPI.discoverListView(uuid, page, categoryId, list(handler, 2, DiscoverListView.class));
    }

    public static void homeAdvViewPager(String uuid, Handler handler, String name) {
        ClientDiscoverAPI.homeAdvViewPager(uuid, list(handler, 3, HomeAdvViewPager.class), name);
    }

    public static void homeHotProduce(String uuid, Handler handler) {
        ClientDiscoverAPI.homeHotProduce(uuid, list(handler, 4, HomeHotProduce.class));
    }

    public static void homeProduceSpecialParser(String uuid, Handler handler) {
        ClientDiscoverAPI.homeProduceSpecialNet(uuid, list(handler, 5, HomeSpecialListView.class));
    }

    public static void homeRecommendNewProduceParser(String uuid, Handler handler) {
        ClientDiscoverAPI.homeRecommendNewProduceNet(uuid, list(handler, 6, HomeRecommendNews.class));
    }

    public static void nicegoodsParser(String uuid, Handler handler) {
        ClientDiscoverAPI.nicegoodsNet(uuid, list(handler, 8, NiceGoodsListView.class));
    }

    public static void parserSign(String uuid, Handler handler) {
        ClientDiscoverAPI.signNet(uuid, bean(handler, 12, AccountSign.class));
    }

    public static void parserCheckSign(String uuid, Handler handler) {
        ClientDiscoverAPI.checkSignNet(uuid, bean(handler, 13, AccountCheckSign.class));
    }

    public static void modifyPasswordParser(String uuid, Handler handler, String newPassWord, String oldPassWord) {
        ClientDiscoverAPI.modifyPasswordNet(uuid, newPassWord, oldPassWord, bean(handler, 14, ModifyPassWord.class));
    }

    public static void exitLoginParser(String uuid, Handler handler) {
        ClientDiscoverAPI.exitLoginNet(uuid, bean(handler, 15, ExitLogin.class));
    }

    public static void personInfoParser(String uuid, Handler handler) {
        ClientDiscoverAPI.personInfoNet(uuid, bean(handler, 16, PersonInfo.class));
    }

    public static void modifyNicknameParser(String uuid, Handler handler, String nickname) {
        ClientDiscoverAPI.modifyNicknameNet(uuid, nickname, bean(handler, 17, ModifyNickname.class));
    }

    public static void homeHorizontalViewPaser(String uuid, Handler handler) {
        ClientDiscoverAPI.homeHorizontalViewNet(uuid, list(handler, 21, HomeHorizontalView.class));
    }

    public static void shopCartNumberParser(String uuid, Handler handler) {
        // Code 23. GoodsDetailsActivity asks for it on each resume and after each add to cart, and
        // reads getCount from the bean.
        ClientDiscoverAPI.shopCartNumberNet(uuid, bean(handler, 23, ShopCartNumber.class));
    }

    public static void thirdLoginParser(String uuid, String oid, String token, String type, Handler handler) {
        ClientDiscoverAPI.thirdLoginNet(uuid, oid, token, type, bean(handler, 35, ThirdLogin.class));
    }

    public static void chooseCityParser(Handler handler) {
        ClientDiscoverAPI.chooseCityNet(list(handler, 43, ChooseCity.class));
    }

    public static void parserTryRightToList(Handler handler, String page) {
        ClientDiscoverAPI.try_topic_list(page, list(handler, 58, TryRightListView.class));
    }

    public static void parserSpecialDetails(String uuid, String id, Handler handler) {
        ClientDiscoverAPI.specialDetailsNet(uuid, id, bean(handler, 59, SpecialDetailsBean.class));
    }

    public static void searchProducts(String uuid, String q, String page, Handler handler) {
        ClientDiscoverAPI.searchProducts(uuid, q, page, list(handler, 60, NiceGoodsProducts.class));
    }

    public static void hotSearch(String uuid, Handler handler) {
        // Rows here are plain strings rather than objects.
        ClientDiscoverAPI.hotSearchNet(uuid, list(handler, 61, String.class));
    }

    /** isScreen 时只留价格在 low 到 high 之间的商品 */
    public static void niceGoodsDetailsParser(String uuid, String page, String categoryId, final boolean isScreen,
                                              final int low, final int high, Handler handler) {
        // The bounds are inclusive: with low 100 and high 500, prices 100 and 500 stay and 99.5 is
        // removed. A sale_price that is not a number throws, so the whole page gets 999. success
        // false also ends as 999, whether or not isScreen is set, because the list is then null.
        ClientDiscoverAPI.niceGoodsDetailsNet(uuid, page, categoryId, callBack(handler, 65, root -> {
            List<Object> list = readList(NiceGoodsProducts.class, root);
            if (isScreen) {
                list.removeIf(p -> {
                    double price = Double.parseDouble(((NiceGoodsProducts) p).getSale_price());
                    return price < low || price > high;
                });
            }
            return list;
        }));
    }

    public static void commitTopicDetailsComments(String uuid, String targetId, String content, Handler handler) {
        ClientDiscoverAPI.commitTopicDetailsComments(uuid, targetId, content, message(handler, 67));
    }

    public static void getTopicDetailsCommentsList(String uuid, String targetId, String page, Handler handler) {
        ClientDiscoverAPI.getTopicDetailsCommentsList(uuid, targetId, page, list(handler, 69, TryCommentsBean.class));
    }

    public static void parserTryTopicDetails(String uuid, String id, Handler handler) {
        ClientDiscoverAPI.tryTopicDetails(uuid, id, bean(handler, 71, TryTopicDetailsBean.class));
    }

    public static void parserCancelLove(String uuid, String id, String type, Handler handler) {
        // Codes 77 and 78 carry a Boolean, so a refused change arrives as false rather than 999.
        ClientDiscoverAPI.cancelLoveNet(uuid, id, type, success(handler, 77));
    }

    public static void parserLove(String uuid, String id, String type, Handler handler) {
        ClientDiscoverAPI.loveNet(uuid, id, type, success(handler, 78));
    }

    public static void commitTryDetailsComments(String uuid, String targetId, String content, Handler handler) {
        ClientDiscoverAPI.commitTryDetailsComment(uuid, targetId, content, message(handler, 82));
    }

    public static void getTryDetailsCommentsList(String uuid, String targetId, String page, Handler handler) {
        ClientDiscoverAPI.getTryDetailsCommentsListNet(uuid, targetId, page, list(handler, 83, TryCommentsBean.class));
    }

    public static void parserTryDetails(String uuid, String id, Handler handler) {
        // Uses the same bean class as the try list rows under code 85, read here as one object
        // from data.
        ClientDiscoverAPI.tryDetailsNet(uuid, id, bean(handler, 84, TryLeftListView.class));
    }

    public static void parserTryLeft(String uuid, String page, Handler handler) {
        ClientDiscoverAPI.tryListNet(uuid, page, list(handler, 85, TryLeftListView.class));
    }

    public static void tryApply(String uuid, String targetId, String name, String phone, String province, String city,
                                String address, String zip, String wx, String qq, String content, Handler handler) {
        ClientDiscoverAPI.tryApplyNet(uuid, targetId, name, phone, province, city, address, zip, wx, qq, content,
                bean(handler, 86, TryApplyBean.class));
    }

    public static void getDefaultAddress(String uuid, Handler handler) {
        ClientDiscoverAPI.getDefaultAddressNet(uuid, bean(handler, 93, AddressBean.class));
    }

    public static void commitSpecialCommentsParser(String uuid, String targetId, String content, Handler handler) {
        ClientDiscoverAPI.commitSpecialCommentsNet(uuid, targetId, content, message(handler, 96));
    }

    public static void getSpecialCommentsList(String uuid, String page, String targetId, Handler handler) {
        ClientDiscoverAPI.getSpecialCommentsListNet(uuid, page, targetId, list(handler, 97, TryCommentsBean.class));
    }

    public static void goodsDetails(String uuid, String id, Handler handler) {
        // Code 88; GoodsDetailsActivity casts msg.obj to GoodsDetailsBean for this code.
        ClientDiscoverAPI.goodsDetailsNet(uuid, id, bean(handler, 88, GoodsDetailsBean.class));
    }

    // 账户: 登录、注册、验证码、绑定手机、找回密码、意见反馈（回答读成 AccountResult）
    public static void loginParser(String uuid, Handler handler, String mobile, String password) {
        // The account calls all read into AccountResult, so only their codes (40, 41, 42, 44, 45,
        // 46 and 47) tell the page which action answered.
        ClientDiscoverAPI.clickLoginNet(uuid, mobile, password, bean(handler, 40, AccountResult.class));
    }

    public static void verifyCodeParser(String uuid, Handler handler, String mobile) {
        ClientDiscoverAPI.getVerifyCodeNet(uuid, bean(handler, 41, AccountResult.class), mobile);
    }

    public static void registerParser(String uuid, Handler handler, String mobile, String verifyCode, String password) {
        // The API takes password, mobile and verifyCode in that order, which differs from this
        // method's own parameter order.
        ClientDiscoverAPI.clickRegisterNet(uuid, bean(handler, 42, AccountResult.class), password, mobile, verifyCode);
    }

    public static void findPasswordParser(String uuid, Handler handler, String mobile, String verifyCode, String password) {
        // Passed to the API as mobile, password, verifyCode.
        ClientDiscoverAPI.findPasswordNet(uuid, mobile, password, verifyCode, bean(handler, 44, AccountResult.class));
    }

    public static void bindPhoneParser(String uuid, Handler handler, String oid, String unionId, String token,
                                       String account, String password, String type) {
        ClientDiscoverAPI.bindPhoneNet(uuid, oid, unionId, token, account, password, type,
                bean(handler, 45, AccountResult.class));
    }

    public static void skipBindParser(String uuid, Handler handler, String oid, String unionId, String token,
                                      String nickname, String sex, String avatarUrl, String type) {
        ClientDiscoverAPI.skipBindNet(uuid, oid, unionId, token, nickname, sex, avatarUrl, type,
                bean(handler, 46, AccountResult.class));
    }

    public static void feedbackParser(String uuid, Handler handler, String content, String contact) {
        ClientDiscoverAPI.suggestionFeedbackNet(uuid, content, contact, bean(handler, 47, AccountResult.class));
    }

    // 购物: 订单列表、我的红包、收货地址列表、加入购物车
    public static void orderListParser(String uuid, String status, String page, String size, Handler handler) {
        // page and size are passed through as strings and are not checked here.
        ClientDiscoverAPI.orderListNet(uuid, status, page, size, list(handler, 98, ShopOrderListBean.class));
    }

    public static void myRedBagParser(String uuid, String used, String isExpired, Handler handler) {
        ClientDiscoverAPI.myRedBagNet(uuid, used, isExpired, list(handler, 99, RedBagBean.class));
    }

    public static void getAddressList(String uuid, String page, Handler handler) {
        ClientDiscoverAPI.getAddressList(uuid, page, list(handler, 94, AddressBean.class));
    }

    public static void addToCartParser(String uuid, String targetId, String type, String n, Handler handler) {
        // Code 89 carries the server's message text, which GoodsDetailsActivity shows as a toast;
        // a refused add comes back as 999.
        ClientDiscoverAPI.addToCartNet(uuid, targetId, type, n, message(handler, 89));
    }
}
