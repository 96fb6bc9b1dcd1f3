/*
 * Builds one JSONObject of QQ profile data from an access token. The token is first resolved to an
 * OpenID; the avatar then comes from fetching the configured user-info URL with Jsoup, nickname
 * and gender from the Qzone user-info API, and location, bio, verification, tags and latest post
 * from the Weibo user-info API. Each API block has its own catch, so a failure there leaves only
 * its own keys absent. main prints the fields for a token passed as the first argument.
 */
package so.xunta.user.info;

import com.qq.connect.QQConnectException;
import com.qq.connect.api.OpenID;
import com.qq.connect.api.qzone.UserInfo;
import com.qq.connect.javabeans.qzone.UserInfoBean;
import com.qq.connect.javabeans.weibo.Tag;
import com.qq.connect.utils.QQConnectConfig;
import com.qq.connect.utils.json.JSONException;
import com.qq.connect.utils.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class tencentUserInfo {
	public static void main(String[] args) throws JSONException{
		JSONObject json = get(args[0]);
		System.out.println(json.get("nickname"));
		System.out.println(json.get("gender"));
		System.out.println(json.get("location"));
		System.out.println(json.get("description"));
		System.out.println(json.get("verified_reason"));
		System.out.println(json.get("tags"));
		System.out.println(json.get("content"));
		System.out.println(json.get("image"));
	}
	/*
	 * 利用https://graph.qq.com/user/get_user_info接口获取部分用户信息
	 * 该接口返回值为json
	 * */
	public static JSONObject get(String token) {
		// Created outside the try so it is still returned after any caught failure, holding only
		// the keys put before that failure.
		JSONObject jsonObj = new JSONObject();
		try {
			// 通过accessToken获取OpenID
			String userID = (new OpenID(token)).getUserOpenID();
			// 连接获取用户头像
			String userInfoUrl = QQConnectConfig.getValue("getUserInfoURL") + "?oauth_consumer_key=" + QQConnectConfig.getValue("app_ID") + "&access_token=" + token + "&openid=" + userID + "&format=json";// 拼接请求地址
			// Jsoup treats the response as HTML, and doc.text() is then parsed as JSON; a failure
			// here or in the OpenID lookup skips both API blocks.
			Document doc = Jsoup.connect(userInfoUrl).get(); // 获取返回参数
			JSONObject json = new JSONObject(doc.text()); // 将返回参数String类型转换成json类型
			jsonObj.put("image", json.get("figureurl_qq_1")); // 用户头像
			// 获取昵称，性别
			try {
				UserInfo qzoneUserInfo = new UserInfo(token, userID);// QQ空间用户接口
				UserInfoBean qzoneUserInfoBean = qzoneUserInfo.getUserInfo(); // 获取接口返回数据
				// Keys are added only when getRet() is 0; any other value leaves them out without
				// an error.
				if (qzoneUserInfoBean.getRet() == 0) {
					jsonObj.put("nickname", qzoneUserInfoBean.getNickname()); // 昵称
					jsonObj.put("gender", qzoneUserInfoBean.getGender()); // 性别
					jsonObj.put("userId", userID); // qq用户ID
				}
			} catch (QQConnectException e) { // qq连接异常
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 获取腾讯微博信息
			try {
				com.qq.connect.api.weibo.UserInfo weiboUserInfo = new com.qq.connect.api.weibo.UserInfo(token, userID);
				com.qq.connect.javabeans.weibo.UserInfoBean weiboUserInfoBean = weiboUserInfo.getUserInfo();
				if (weiboUserInfoBean.getRet() == 0) {
					jsonObj.put("location", weiboUserInfoBean.getLocation()); // 用户常住地
					jsonObj.put("description", weiboUserInfoBean.getIntroduction()); // 用户简介
					jsonObj.put("verified_reason", weiboUserInfoBean.getVerifyInfo()); // 认证信息
					jsonObj.put("tags", getTag(weiboUserInfoBean.getTags())); // 用户标签 迭代处理
					jsonObj.put("content", weiboUserInfoBean.getTweetInfo().getText()); // 最新内容
				}
			} catch (QQConnectException e) { // qq连接异常
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (QQConnectException e) { // qq连接异常
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/* 迭代获取用户标签信息 */
	public static String getTag(ArrayList<?> tags) {
		// Names are joined with no separator, so tags "a" and "b" give "ab", and an empty list
		// gives "".
		String userTag = "";
		Iterator<?> iterator = tags.iterator();
		while (iterator.hasNext()) {
			// Each element is cast to Tag, so any other element type throws ClassCastException.
			Tag tag = (Tag) iterator.next();
			userTag += tag.getName();
		}
		return userTag;
	}
}
