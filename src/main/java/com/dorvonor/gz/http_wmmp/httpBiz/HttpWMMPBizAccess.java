/*
 * Builds XML requests from beans, sends them through HttpUtil.sendHttpRequest and reports the
 * outcome to a HttpWmmpRequestCallback. Every do-method takes the same path: checkRequest encodes
 * the bean, the body goes to a URL, and a ResultInfo with retCode 0 gets a matching reply bean
 * decoded from its result string and attached before doRequestSuccess is called; any other code
 * goes to doRequestFail. Most URLs are looked up by command name in ServerUrl_httpWmmp. The
 * home-domain and random-number calls use the domain host URL from ConfigManager_httpwmmp, and
 * doHttpRequest takes its URL from the caller. The listener is invoked on the calling thread
 * before the do-method returns, and all calls share the one Context held by the singleton.
 */
package com.dorvonor.gz.http_wmmp.httpBiz;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.AbstractRequestBean;
import com.dorvonor.gz.http_wmmp.bean.GetAppDetailBean;
import com.dorvonor.gz.http_wmmp.bean.GetAppDetailBeanRep;
import com.dorvonor.gz.http_wmmp.bean.GetAppListBean;
import com.dorvonor.gz.http_wmmp.bean.GetAppListBeanRep;
import com.dorvonor.gz.http_wmmp.bean.GetOnlineStatusBean;
import com.dorvonor.gz.http_wmmp.bean.GetOnlineStatusBeanRep;
import com.dorvonor.gz.http_wmmp.bean.HomeDomain;
import com.dorvonor.gz.http_wmmp.bean.HomeDomainRep;
import com.dorvonor.gz.http_wmmp.bean.LoginBean;
import com.dorvonor.gz.http_wmmp.bean.LoginBeanRep;
import com.dorvonor.gz.http_wmmp.bean.LogoutBean;
import com.dorvonor.gz.http_wmmp.bean.LogoutBeanRep;
import com.dorvonor.gz.http_wmmp.bean.RandomNum;
import com.dorvonor.gz.http_wmmp.bean.RandomNumRep;
import com.dorvonor.gz.http_wmmp.bean.RegisterCodeBean;
import com.dorvonor.gz.http_wmmp.bean.RegisterCodeBeanRep;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.bean.TokenApplyBean;
import com.dorvonor.gz.http_wmmp.bean.TokenApplyBeanRep;
import com.dorvonor.gz.http_wmmp.bean.TokenReleaseBean;
import com.dorvonor.gz.http_wmmp.bean.TokenReleaseBeanRep;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.config.ServerUrl_httpWmmp;
import com.dorvonor.gz.http_wmmp.httpUtil.HttpUtil;
import com.dorvonor.gz.http_wmmp.utils.StringUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.ToastUtil_httpwmmp;

/**
 * 业务访问类
 *
 */
public class HttpWMMPBizAccess {
    /**
     * Lazily created shared instance; once set by getInstance it is never replaced.
     */
    private static HttpWMMPBizAccess instance = null;
    /**
     * Context captured by the first getInstance call and used afterwards for the empty-request
     * toast, for sending, and for every URL lookup.
     */
    private Context context;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private HttpWMMPBizAccess(Context context) {
        this.context = context;
    }

    /**
     * Returns the encoded XML, or shows a toast and returns "" when the encoding is empty. Every
     * caller compares against "" and then returns without sending and without calling either
     * listener method, so on that path the listener hears nothing at all.
     */
    private String checkRequest(AbstractRequestBean requestBean) {
        String body = requestBean.encodeMsg2Xml();
        if (!StringUtil_httpwmmp.isEmpty(body)) {
            return body;
        } else {
            ToastUtil_httpwmmp.showToast(context, "请求为空,请检查");
            return "";
        }
    }

    /**
     * Synchronized so two threads hitting first use cannot each build an instance. Only the first
     * context is kept: a later call passing a different Context still gets the object bound to the
     * first one, and that argument is ignored.
     */
    public static synchronized HttpWMMPBizAccess getInstance(Context context) {
        if (instance == null) {
            instance = new HttpWMMPBizAccess(context);
        }
        return instance;
    }

    public void doGetAppDetail(GetAppDetailBean bean,
                               HttpWmmpRequestCallback listener) {
        String body = checkRequest(bean);
        if (!"".equals(body)) {
            // The send is synchronous from this method's view: the ResultInfo is in hand when
            // sendHttpRequest returns, and the URL is resolved for the command name
            // "GetAppDetail".
            ResultInfo resultInfo = HttpUtil.sendHttpRequest(context, body,
                    ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
                            "GetAppDetail"));
            // retCode 0 is the only success case; the decoded reply is stored on the same
            // ResultInfo, so the listener can read the reply bean alongside the raw result string
            // and code.
            if (resultInfo.getRetCode() == 0) {
                GetAppDetailBeanRep responseBean = new GetAppDetailBeanRep();
                responseBean.decodeXml2Msg(resultInfo.getResultStr());
                resultInfo.setResponseBean(responseBean);
                listener.doRequestSuccess(resultInfo);
            } else {
                listener.doRequestFail(resultInfo);
            }
        }
    }

    public void doGetAppList(GetAppListBean bean,
                             HttpWmmpRequestCallback listener) {
        String body = checkRequest(bean);
        if (!"".equals(body)) {
            ResultInfo resultInfo = HttpUtil.sendHttpRequest(context, body,
                    ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
                            "GetAppList"));
            // Same success rule as doGetAppDetail, with the reply decoded as GetAppListBeanRep.
            if (resultInfo.getRetCode() == 0) {
                GetAppListBeanRep responseBean = new GetAppListBeanRep();
                responseBean.decodeXml2Msg(resultInfo.getResultStr());
                resultInfo.setResponseBean(responseBean);
                listener.doRequestSuccess(resultInfo);
            } else {
                listener.doRequestFail(resultInfo);
            }
        }
    }

    /**
     * 获得业务平台操作域名
     */
    public void doGetHomeDomain(HomeDomain bean,
                                HttpWmmpRequestCallback listener) {
        String body = checkRequest(bean);
        if (!"".equals(body)) {
            // Posts to the domain host URL from ConfigManager_httpwmmp instead of a command URL
            // from ServerUrl_httpWmmp.
            ResultInfo resultInfo = HttpUtil.sendHttpRequest(context, body,
                    ConfigManager_httpwmmp.getGetDomainHostUrl(context));
            if (resultInfo.getRetCode() == 0) {
                HomeDomainRep responseBean = new HomeDomainRep();
                responseBean.decodeXml2Msg(resultInfo.getResultStr());
                resultInfo.setResponseBean(responseBean);
                listener.doRequestSuccess(resultInfo);
            } else {
                listener.doRequestFail(resultInfo);
            }
        }

    }

    public void doGetOnlineStatus(GetOnlineStatusBean bean,
                                  HttpWmmpRequestCallback listener) {
        String body = checkRequest(bean);
        if (!"".equals(body)) {
            ResultInfo resultInfo = HttpUtil.sendHttpRequest(context, body,
                    ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
                            "GetOnlineStatus"));
            // On success the reply is decoded as GetOnlineStatusBeanRep; any non-zero code is
            // passed to doRequestFail undecoded.
            if (resultInfo.getRetCode() == 0) {
                GetOnlineStatusBeanRep responseBean = new GetOnlineStatusBeanRep();
                responseBean.decodeXml2Msg(resultInfo.getResultStr());
                resultInfo.setResponseBean(responseBean);
                listener.doRequestSuccess(resultInfo);
            } else {
                listener.doRequestFail(resultInfo);
            }
        }
    }

    /**
     * 获取随机数
     */
    public void doGetRandomNum(RandomNum bean,
                               HttpWmmpRequestCallback listener) {
        String body = checkRequest(bean);
        if (!"".equals(body)) {
            // Uses the same domain host URL as doGetHomeDomain, not a command URL.
            ResultInfo resultInfo = HttpUtil.sendHttpRequest(context, body,
                    ConfigManager_httpwmmp.getGetDomainHostUrl(context));
            if (resultInfo.getRetCode() == 0) {
                RandomNumRep responseBody = new RandomNumRep();
                responseBody.decodeXml2Msg(resultInfo.getResultStr());
                resultInfo.setResponseBean(responseBody);
                listener.doRequestSuccess(resultInfo);
            } else {
                listener.doRequestFail(resultInfo);
            }
        }
    }

    /**
     * 获得验证码
     */
    public void doGetRegisterCode(RegisterCodeBean bean,
                                  HttpWmmpRequestCallback listener) {
        String body = checkRequest(bean);
        if (!"".equals(body)) {
            ResultInfo resultInfo = HttpUtil.sendHttpRequest(context, body,
                    ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
                            "RegisterCode"));
            // The RegisterCode reply is decoded only on retCode 0; on failure the listener gets
            // just the code and raw data.
            if (resultInfo.getRetCode() == 0) {
                RegisterCodeBeanRep responseBean = new RegisterCodeBeanRep();
                responseBean.decodeXml2Msg(resultInfo.getResultStr());
                resultInfo.setResponseBean(responseBean);
                listener.doRequestSuccess(resultInfo);
            } else {
                listener.doRequestFail(resultInfo);
            }
        }
    }

    /**
     * 通用接口
     *
     * @param url 请求地址
     */
    public void doHttpRequest(AbstractRequestBean bean,
                              HttpWmmpRequestCallback listener, String url) {
        String body = checkRequest(bean);
        if (!"".equals(body)) {
            // The caller supplies the full URL and no reply bean is decoded or set here, so on
            // success the listener has to parse resultInfo.getResultStr itself.
            ResultInfo resultInfo = HttpUtil.sendHttpRequest(context, body, url);
            if (resultInfo.getRetCode() == 0) {
                listener.doRequestSuccess(resultInfo);
            } else {
                listener.doRequestFail(resultInfo);
            }
        }
    }

    public void doLogin(LoginBean bean, HttpWmmpRequestCallback listener) {
        String body = checkRequest(bean);
        if (!"".equals(body)) {
            ResultInfo resultInfo = HttpUtil.sendHttpRequest(context, body,
                    ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
                            "Login"));
            // On success the Login reply is decoded as LoginBeanRep and attached before the
            // listener is called.
            if (resultInfo.getRetCode() == 0) {
                LoginBeanRep responseBean = new LoginBeanRep();
                responseBean.decodeXml2Msg(resultInfo.getResultStr());
                resultInfo.setResponseBean(responseBean);
                listener.doRequestSuccess(resultInfo);
            } else {
                listener.doRequestFail(resultInfo);
            }
        }

    }

    public void doLogout(LogoutBean bean, HttpWmmpRequestCallback listener) {
        String body = checkRequest(bean);
        if (!"".equals(body)) {
            ResultInfo resultInfo = HttpUtil.sendHttpRequest(context, body,
                    ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
                            "Logout"));
            // Same pattern for the Logout command, with LogoutBeanRep as the reply type.
            if (resultInfo.getRetCode() == 0) {
                LogoutBeanRep responseBean = new LogoutBeanRep();
                responseBean.decodeXml2Msg(resultInfo.getResultStr());
                resultInfo.setResponseBean(responseBean);
                listener.doRequestSuccess(resultInfo);
            } else {
                listener.doRequestFail(resultInfo);
            }
        }
    }

    /**
     * 申请发送通道
     */
    public void doTokenApply(TokenApplyBean bean, HttpWmmpRequestCallback listener) {
        String body = checkRequest(bean);
        if (!"".equals(body)) {
            ResultInfo resultInfo = HttpUtil.sendHttpRequest(context, body,
                    ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
                            "TokenApply"));
            // The TokenApply reply is decoded as TokenApplyBeanRep only when retCode is 0.
            if (resultInfo.getRetCode() == 0) {
                TokenApplyBeanRep responseBean = new TokenApplyBeanRep();
                responseBean.decodeXml2Msg(resultInfo.getResultStr());
                resultInfo.setResponseBean(responseBean);
                listener.doRequestSuccess(resultInfo);
            } else {
                listener.doRequestFail(resultInfo);
            }
        }

    }

    /**
     * 释放发送通道
     */
    public void doTokenRelease(TokenReleaseBean bean,
                               HttpWmmpRequestCallback listener) {
        String body = checkRequest(bean);
        if (!"".equals(body)) {
            ResultInfo resultInfo = HttpUtil.sendHttpRequest(context, body,
                    ServerUrl_httpWmmp.getInstance(context).getCmdUrl(
                            "TokenRelease"));
            // The TokenRelease reply is decoded as TokenReleaseBeanRep only when retCode is 0.
            if (resultInfo.getRetCode() == 0) {
                TokenReleaseBeanRep responseBean = new TokenReleaseBeanRep();
                responseBean.decodeXml2Msg(resultInfo.getResultStr());
                resultInfo.setResponseBean(responseBean);
                listener.doRequestSuccess(resultInfo);
            } else {
                listener.doRequestFail(resultInfo);
            }
        }

    }

}
