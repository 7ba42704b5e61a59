package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import cmj.app_mine.user.AuditHintActivity;
import cmj.app_mine.user.AuditNotPassHintActivity;
import cmj.app_mine.user.AuditPassHintActivity;
import cmj.app_mine.user.CommentNoticeActivity;
import cmj.app_mine.user.CreatorMessageActivity;
import cmj.app_mine.user.DelAccountActivity;
import cmj.app_mine.user.FeedbackActivity;
import cmj.app_mine.user.IntelligentServiceActivity;
import cmj.app_mine.user.IntelligentWritingServiceActivity;
import cmj.app_mine.user.LoginActivity;
import cmj.app_mine.user.MessageActivity;
import cmj.app_mine.user.ModifyPasswordActivity;
import cmj.app_mine.user.ModifyPhoneActivity;
import cmj.app_mine.user.ModifyUserIntroActivity;
import cmj.app_mine.user.ModifyUserNameActivity;
import cmj.app_mine.user.NewAttentionMessageActivity;
import cmj.app_mine.user.NewsDetailsActivity;
import cmj.app_mine.user.PublishActivity;
import cmj.app_mine.user.PublishNextActivity;
import cmj.app_mine.user.RegisterActivity;
import cmj.app_mine.user.SupportNoticeActivity;
import cmj.app_mine.user.SystemMessageActivity;
import cmj.app_mine.user.UserCollectActivity;
import cmj.app_mine.user.UserDynamicActivity;
import cmj.app_mine.user.UserHistoryActivity;
import cmj.app_mine.user.UserMessageActivity;
import cmj.app_mine.user.UserTaskListActivity;
import cmj.app_mine.user.WritingCenterActivity;
import cmj.app_mine.user.WritingDraftsActivity;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

/**
 *
 * 代码生成器,生成的源代码,代码路径：{@link MineRouterGenerated}
 *
 */
@RouterGeneratedAnno
@ComponentGeneratedAnno
@Keep
public final class MineRouterGenerated extends ModuleRouterImpl {

    @Override
    public void initMap() {
        // The parent's setup runs first, and the entries below are added after it.
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();
        {
            // 生成 cmj.app_mine.user.AuditPassHintActivity/AuditPassHintActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    // Descriptions in this file are free-text labels for the page. This one marks
                    // the review-approved page and plays no part in the key.
                    routerBean.setDesc("审核通过");
            routerBean.setTargetClass(AuditPassHintActivity.class);
            // Every bean in this file gets its own zero-capacity list, so none of these routes
            // carries page interceptors and no list is shared between beans.
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // This route and the other two review-hint routes use the full class simple name as
            // the path.
            routerBeanMap.put(defaultScheme + "://mine" + "/AuditPassHintActivity", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.AuditHintActivity/AuditHintActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("审核中提示");
            routerBean.setTargetClass(AuditHintActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://mine" + "/AuditHintActivity", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.WritingCenterActivity/WritingCenterActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("创作中心");
            routerBean.setTargetClass(WritingCenterActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // "WritingCenterVC" keeps the class's stem but ends in VC instead of Activity. Five
            // paths in this file use that VC style.
            routerBeanMap.put(defaultScheme + "://mine" + "/WritingCenterVC", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.PublishNextActivity/PublishNextActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("发布-下一步");
            routerBean.setTargetClass(PublishNextActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // PublishNextActivity and PublishActivity have separate keys, so the two publishing
            // steps are reached by different strings.
            routerBeanMap.put(defaultScheme + "://mine" + "/PublishNextActivity", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.NewAttentionMessageActivity/newAttentionMessageActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("新增关注");
            routerBean.setTargetClass(NewAttentionMessageActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // This path starts with a lower-case letter, unlike the class name, so a lookup
            // spelled "NewAttentionMessageActivity" would not equal this key.
            routerBeanMap.put(defaultScheme + "://mine" + "/newAttentionMessageActivity", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.ModifyUserIntroActivity/modifyuserintro 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("修改用户简介");
            routerBean.setTargetClass(ModifyUserIntroActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // An all-lowercase path. The profile-editing routes modifyuserintro, modifyusername,
            // modifypassword and modifyphone all share this style.
            routerBeanMap.put(defaultScheme + "://mine" + "/modifyuserintro", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.IntelligentServiceActivity/AIServiceVC 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("智能助手");
            routerBean.setTargetClass(IntelligentServiceActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // The path "AIServiceVC" does not contain the class name IntelligentServiceActivity at
            // all.
            routerBeanMap.put(defaultScheme + "://mine" + "/AIServiceVC", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.UserTaskListActivity/DailyQuestVC 的bean文件
            RouterBean routerBean = new RouterBean();
                    // The only empty description in this file.
                    routerBean.setDesc("");
            routerBean.setTargetClass(UserTaskListActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // The path DailyQuestVC shares no word with the class name UserTaskListActivity.
            routerBeanMap.put(defaultScheme + "://mine" + "/DailyQuestVC", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.SystemMessageActivity/systemMessageActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("系统消息");
            routerBean.setTargetClass(SystemMessageActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // systemMessageActivity, messageActivity and creatorMessageActivity are three separate
            // keys, each mapped to its own activity class.
            routerBeanMap.put(defaultScheme + "://mine" + "/systemMessageActivity", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.MessageActivity/messageActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("消息");
            routerBean.setTargetClass(MessageActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://mine" + "/messageActivity", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.ModifyPasswordActivity/modifypassword 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("修改密码");
            routerBean.setTargetClass(ModifyPasswordActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://mine" + "/modifypassword", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.DelAccountActivity/DelAccountActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    // The description repeats the class name rather than giving a label.
                    routerBean.setDesc("DelAccountActivity");
            routerBean.setTargetClass(DelAccountActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // The key uses lowercase "/delaccount", not the class name, so callers must use this
            // form.
            routerBeanMap.put(defaultScheme + "://mine" + "/delaccount", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.UserHistoryActivity/userhistory 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("历史记录");
            routerBean.setTargetClass(UserHistoryActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // userhistory and usercollect follow the all-lowercase style. Each is a distinct key,
            // so neither replaces the other.
            routerBeanMap.put(defaultScheme + "://mine" + "/userhistory", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.UserCollectActivity/usercollect 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("我的收藏");
            routerBean.setTargetClass(UserCollectActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://mine" + "/usercollect", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.FeedbackActivity/FeedbackVC 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("意见反馈");
            routerBean.setTargetClass(FeedbackActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // FeedbackVC follows the same VC path style as WritingCenterVC.
            routerBeanMap.put(defaultScheme + "://mine" + "/FeedbackVC", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.WritingDraftsActivity/WritingDraftsActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("草稿箱");
            routerBean.setTargetClass(WritingDraftsActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://mine" + "/WritingDraftsActivity", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.CommentNoticeActivity/commentNotice 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("评论通知");
            routerBean.setTargetClass(CommentNoticeActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // commentNotice and supportNotice both use lower-camel case and stop at "Notice",
            // without the class's "Activity" suffix.
            routerBeanMap.put(defaultScheme + "://mine" + "/commentNotice", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.ModifyUserNameActivity/modifyusername 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("修改用户名");
            routerBean.setTargetClass(ModifyUserNameActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://mine" + "/modifyusername", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.LoginActivity/login 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("登录");
            routerBean.setTargetClass(LoginActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://mine" + "/login", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.NewsDetailsActivity/NewsDetailsActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("创作新闻详情");
            routerBean.setTargetClass(NewsDetailsActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // The path is the class simple name, matching the style of the review-hint routes.
            routerBeanMap.put(defaultScheme + "://mine" + "/NewsDetailsActivity", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.IntelligentWritingServiceActivity/AIWritingServiceVC 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("智能创作助手");
            routerBean.setTargetClass(IntelligentWritingServiceActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // AIWritingServiceVC shares the "AI...VC" pattern with AIServiceVC but is a separate
            // key with a different target class.
            routerBeanMap.put(defaultScheme + "://mine" + "/AIWritingServiceVC", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.SupportNoticeActivity/supportNotice 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("点赞通知");
            routerBean.setTargetClass(SupportNoticeActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://mine" + "/supportNotice", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.ModifyPhoneActivity/modifyphone 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("修改手机号");
            routerBean.setTargetClass(ModifyPhoneActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://mine" + "/modifyphone", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.UserDynamicActivity/userdynamic 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("用户动态");
            routerBean.setTargetClass(UserDynamicActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // An all-lowercase path formed from the class stem "UserDynamic".
            routerBeanMap.put(defaultScheme + "://mine" + "/userdynamic", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.AuditNotPassHintActivity/AuditNotPassHintActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("审核未通过");
            routerBean.setTargetClass(AuditNotPassHintActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // The third review-hint route, keyed by its full class simple name.
            routerBeanMap.put(defaultScheme + "://mine" + "/AuditNotPassHintActivity", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.CreatorMessageActivity/creatorMessageActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("创作通知");
            routerBean.setTargetClass(CreatorMessageActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            routerBeanMap.put(defaultScheme + "://mine" + "/creatorMessageActivity", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.UserMessageActivity/usermessage 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("用户信息页");
            routerBean.setTargetClass(UserMessageActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // usermessage is all lowercase while messageActivity above is lower-camel. They are
            // different keys for different classes.
            routerBeanMap.put(defaultScheme + "://mine" + "/usermessage", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.RegisterActivity/register 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("注册");
            routerBean.setTargetClass(RegisterActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // register, like login, is a short lowercase path with no class-name stem.
            routerBeanMap.put(defaultScheme + "://mine" + "/register", routerBean);
        }
        {
            // 生成 cmj.app_mine.user.PublishActivity/PublishActivity 的bean文件
            RouterBean routerBean = new RouterBean();
                    routerBean.setDesc("发布-编辑");
            routerBean.setTargetClass(PublishActivity.class);
            routerBean.setPageInterceptors(new ArrayList<>(0));
            // The last of the 29 puts. No path in this method repeats another, so no entry added
            // here overwrites an earlier one from this method.
            routerBeanMap.put(defaultScheme + "://mine" + "/PublishActivity", routerBean);
        }
    }

    /**
     * Returns "mine", matching the "://mine" segment in each key. Changing the host here without
     * changing the keys would make them disagree.
     */
    @Override
    public String getHost() {
        return "mine";
    }

}
