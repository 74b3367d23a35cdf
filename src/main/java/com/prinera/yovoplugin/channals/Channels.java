/*
 * Builds ChannelMessage requests and routes them to six unbounded queues, each drained by the
 * channel thread that Init starts. Every Send method fills the handler code, a form-encoded body
 * from PostParams and, where needed, a URL, ad type or command, then adds it to a queue without
 * blocking. getInstance stays null until Init, so callers that may run earlier must check it;
 * AppQuit stops all six channels.
 */
package com.prinera.yovoplugin.channals;

import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.dbLocal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Owns the six channel queues and puts each request on the one whose thread serves its code: 50x
 * Qurator, 51x banner, 52x interstitial, 53x reward, 401-403 events, 404 crash reports.
 */
public class Channels {

    //region SINGLETON //
    private static Channels mc_this = null;

    /**
     * Does not create the instance; returns null until Init has run.
     */
    public static Channels getInstance(){
        return mc_this;
    }

    /**
     * Each channel gets its queue before any Send method can add to it; a second call changes
     * nothing.
     */
    public static void Init (){
        if (mc_this == null) {
            mc_this = new Channels();
            ChannelQurator.Init(mc_this.ml_queueQurator);
            ChannelBanners.Init(mc_this.ml_queueBanners);
            ChannelInterstitials.Init(mc_this.ml_queueInterstitials);
            ChannelRewards.Init(mc_this.ml_queueRewards);
            ChannelEvents.Init(mc_this.ml_queueEvents);
            ChannelCrashReport.Init(mc_this.ml_queueCrashReport);
        }
    }

    public static void AppQuit (){
        ChannelQurator.AppQuit();
        ChannelBanners.AppQuit();
        ChannelInterstitials.AppQuit();
        ChannelRewards.AppQuit();
        ChannelEvents.AppQuit();
        ChannelCrashReport.AppQuit();
    }
    private Channels(){}
    //endregion SINGLETON //

    private final BlockingQueue<ChannelMessage> ml_queueQurator = new LinkedBlockingQueue<>();
    /**
     * Like the Qurator queue, these queues have no bound, so add never blocks and never fails for
     * lack of room.
     */
    private final BlockingQueue<ChannelMessage> ml_queueBanners = new LinkedBlockingQueue<>();
    private final BlockingQueue<ChannelMessage> ml_queueInterstitials = new LinkedBlockingQueue<>();
    private final BlockingQueue<ChannelMessage> ml_queueRewards = new LinkedBlockingQueue<>();
    private final BlockingQueue<ChannelMessage> ml_queueEvents = new LinkedBlockingQueue<>();
    private final BlockingQueue<ChannelMessage> ml_queueCrashReport = new LinkedBlockingQueue<>();

    /**
     * Takes the session id from the local store, while the later requests send
     * DevInfo._SESSION_ID.
     */
    public void SendQuratorInit(EAdUnitType adUnitType){
        ChannelMessage message = NewMessage(ChannelHandler._CODE_QURATOR_INIT,
                PostParams("AdTypeId", EAdUnitType.GetIndex(adUnitType), "SessionId", dbLocal.getInstance().GetSessionID()));
        message.me_adUnitType = adUnitType;
        ml_queueQurator.add(message);
    }

    /**
     * next is sent as "true" or "false" through String.valueOf.
     */
    public void SendScenarioGet(EAdUnitType adUnitType, boolean next){
        ChannelMessage message = NewMessage(ChannelHandler._CODE_QURATOR_SCENARIO_GET,
                PostParams("AdTypeId", EAdUnitType.GetIndex(adUnitType), "SessionId", DevInfo.getInstance()._SESSION_ID, "Next", next));
        message.me_adUnitType = adUnitType;
        ml_queueQurator.add(message);
    }

    /**
     * code is the channel's GET code: 510, 520 or 530.
     */
    public void SendLoadAdUnitData(String url, EAdUnitType adUnitType, int ruleId, int code){
        // ContentRating drops the constant's leading underscore: _Teen becomes "Teen", the same
        // string EContentRating.GetName reads.
        ChannelMessage message = NewMessage(code, PostParams("AdTypeId", EAdUnitType.GetIndex(adUnitType), "RuleId", ruleId,
                "SessionId", DevInfo.getInstance()._SESSION_ID, "ContentRating", DevInfo.getInstance().me_contentRating.name().substring(1)));
        message.m_url = url;
        message.me_adUnitType = adUnitType;
        // The code's tens digit picks the queue, so 510 goes to banners and 530 to rewards.
        GetAdUnitQueue(code).add(message);
    }

    /**
     * code is the channel's image code: 511, 521 or 531.
     */
    public void SendLoadImage(String url, EAdUnitTypeMode adUnitTypeMode, int code){
        // Image loads send no body; the mode travels with the message so the result can name which
        // asset it was.
        ChannelMessage message = NewMessage(code, "");
        message.m_url = url;
        message.me_adUnitTypeMode = adUnitTypeMode;
        GetAdUnitQueue(code).add(message);
    }

    public void SendLoadVideo(String url){
        ChannelMessage message = NewMessage(ChannelHandler._CODE_REWARD_LOAD_VIDEO, "");
        message.m_url = url;
        message.me_adUnitTypeMode = EAdUnitTypeMode._VIDEO;
        ml_queueRewards.add(message);
    }

    /**
     * A show or click event (wwwCommand _EVENT_SHOW or _EVENT_CLICK).
     */
    public void SendEvents(EWwwCommand wwwCommand, EAdUnitType adUnitType, EAdNetworkType adNetworkType, int ruleId, String crossId){
        // A null crossId is sent as the text "null", since String.valueOf turns null into that
        // before encoding.
        ChannelMessage message = NewMessage(ChannelHandler._CODE_EVENTS, PostParams("SessionId", DevInfo.getInstance()._SESSION_ID,
                "AdTypeId", EAdUnitType.GetIndex(adUnitType), "AdNetworkId", EAdNetworkType.GetIndex(adNetworkType),
                "RuleId", ruleId, "CrossId", crossId));
        // The command travels beside the body because show and click share the handler code
        // _CODE_EVENTS.
        message.me_wwwCommand = wwwCommand;
        ml_queueEvents.add(message);
    }

    public void SendEventReward(EAdNetworkType adNetworkType, boolean isIgnore){
        // IgnoreReward is sent as "true" or "false".
        ml_queueEvents.add(NewMessage(ChannelHandler._CODE_EVENT_REWARD, PostParams("SessionId", DevInfo.getInstance()._SESSION_ID,
                "AdNetworkId", EAdNetworkType.GetIndex(adNetworkType), "IgnoreReward", isIgnore)));
    }

    public void SendSessionTime(int activeSeconds){
        ml_queueEvents.add(NewMessage(ChannelHandler._CODE_SESSION_TIME,
                PostParams("SessionId", DevInfo.getInstance()._SESSION_ID, "Time", activeSeconds)));
    }

    public void SendCrashReport(String name, String message){
        // Name and Message are URL-encoded, so spaces and ampersands in a log text reach the
        // server intact.
        ml_queueCrashReport.add(NewMessage(ChannelHandler._CODE_CRASH_REPORT,
                PostParams("Name", name, "Message", message, "SessionId", DevInfo.getInstance()._SESSION_ID)));
    }

    // ---------------------------------------------------------------------------------------------

    private BlockingQueue<ChannelMessage> GetAdUnitQueue(int code){
        // The tens digit of a 5xx code selects the ad unit.
        switch (code / 10 % 10){
            // Worked example: 521 / 10 = 52 and 52 % 10 = 2, the interstitial queue; any other
            // digit, including 0 or 3, falls to the reward queue.
            case 1: return ml_queueBanners;
            case 2: return ml_queueInterstitials;
            default: return ml_queueRewards;
        }
    }

    private static ChannelMessage NewMessage(int handlerCode, String postParams){
        ChannelMessage message = new ChannelMessage();
        message.m_handlerCode = handlerCode;
        message.m_postParams = postParams;
        return message;
    }

    /**
     * Form-encodes name and value pairs: "a=1&b=x%20y".
     */
    private static String PostParams(Object... namesAndValues){
        StringBuilder params = new StringBuilder();
        try {
            // The i + 1 < length test skips a trailing name with no value, so with an odd count
            // the last argument is dropped.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                if (params.length() > 0)
                    params.append('&');
                // Only values are encoded; names are appended as given. Example: ("Time", 90,
                // "Next", true) gives "Time=90&Next=true".
                params.append(namesAndValues[i]).append('=').append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        // If encoding ever threw, the pairs built so far are returned.
        return params.toString();
    }
}
