/*
 * Brings worker-channel results onto the thread that created ChannelHandler and dispatches each
 * one by its message code to the ad-unit, scenario and Qurator objects. Workers fill what, arg1,
 * arg2 and obj and target m_handler. In most cases arg1 0 means success and any other value means
 * the error path, while arg2 carries an EAdUnitType or EAdUnitTypeMode index that is turned back
 * into a name. Banner, interstitial and reward results go to whichever objects the mc_y...Active
 * fields hold when the message is handled.
 */
package com.prinera.yovoplugin.channals;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.core.Qurator;
import com.prinera.yovoplugin.scenario.ScenarioBanner;
import com.prinera.yovoplugin.scenario.ScenarioInterstitial;
import com.prinera.yovoplugin.scenario.ScenarioReward;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBanner;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YInterstitial;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YReward;

public class ChannelHandler {
    /**
     * The 500s cover requests and results of the Qurator, banner, interstitial and reward
     * channels. The 400s cover session, event, reward-event and crash-report traffic, the 600s
     * service errors, the 700s pause and timer controls, and 801 the next-scenario request.
     */
    public static final int _CODE_QURATOR_INIT              = 501;
    public static final int _CODE_QURATOR_SCENARIO_GET      = 502;
    public static final int _CODE_BANNER_GET                = 510;
    public static final int _CODE_BANNER_LOAD_IMAGE         = 511;
    public static final int _CODE_INTERSTITIAL_GET           = 520;
    public static final int _CODE_INTERSTITIAL_LOAD_IMAGE  = 521;
    public static final int _CODE_REWARD_GET                = 530;
    public static final int _CODE_REWARD_LOAD_IMAGE         = 531;
    public static final int _CODE_REWARD_LOAD_VIDEO         = 532;
    public static final int _CODE_SESSION_TIME              = 401;
    public static final int _CODE_EVENTS                    = 402;
    public static final int _CODE_EVENT_REWARD              = 403;
    public static final int _CODE_CRASH_REPORT              = 404;
    public static final int _CODE_SERVICE_ERROR             = 601;
    public static final int _CODE_YINTERSTITIAL_VIEW_ERROR  = 602;

    public static final int _CODE_PAUSE_CHANGE              = 701;
    public static final int _CODE_SET_SESSION_PERIOD        = 702;
    public static final int _CODE_INTERSTITIAL_SET_TIMER    = 703;
    public static final int _CODE_REWARD_SET_TIMER          = 704;
    public static final int _CODE_BANNER_START_TIMER        = 705;
    public static final int _CODE_BANNER_SET_HIDE           = 706;
    public static final int _CODE_BANNER_FINISH             = 707;

    public static final int _CODE_SCENARIO_LOAD_NEXT        = 801;

    //region SINGLETON //
    private static ChannelHandler mc_this = null;
    /**
     * Returns null until Init has run. Callers such as ChannelEvents dereference the result
     * without a check.
     */
    public static ChannelHandler getInstance(){
        return mc_this;

    }
    /**
     * Creates the singleton once. m_handler is built with the no-argument Handler constructor
     * during this call, so Init must run on a thread that has a Looper, and every message is then
     * handled on that thread.
     */
    public static void Init (){
        if (mc_this ==null) {
            mc_this = new ChannelHandler();
        }
    }
    private ChannelHandler(){};
    //endregion SINGLETON //

    public YBanner mc_yBannerActive = null;
    public YInterstitial mc_yInterstitialActive = null;
    public YReward mc_yRewardActive = null;

    /**
     * Codes without a case here, such as _CODE_SESSION_TIME, _CODE_EVENTS and 701 to 706, fall
     * through to default and are ignored.
     */
    public Handler m_handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                // Requires ScenarioBanner.getInstance().mc_bannerTemplateActive to be set when
                // this code arrives.
                case _CODE_BANNER_FINISH: {
                    ScenarioBanner.getInstance().mc_bannerTemplateActive.OnExampleAdUnitDestroy();
                    break;
                }
                case _CODE_SCENARIO_LOAD_NEXT: {
                    // Here arg1 selects the ad unit instead of acting as a success flag: 0 means
                    // banner, 1 interstitial and 2 reward. Any other value does nothing.
                    switch (msg.arg1) {
                        case 0: {
                            ScenarioBanner.getInstance().GetNewScenario();
                            break;
                        }
                        case 1: {
                            ScenarioInterstitial.getInstance().GetNewScenario();
                            break;
                        }
                        case 2: {
                            ScenarioReward.getInstance().GetNewScenario();
                            break;
                        }
                    }
                    break;
                }
                case _CODE_EVENT_REWARD: {
                    // obj must be non-null in both branches, because toString is called on it
                    // before it reaches Qurator.
                    if (msg.arg1 == 0) {
                        Qurator.getInstance().OnRewardDataDone(msg.obj.toString());
                    } else {
                        Qurator.getInstance().OnRewardDataError(msg.obj.toString());
                    }
                    break;
                }
                case _CODE_QURATOR_INIT: {
                    if (msg.arg1 == 0) {
                        // arg2 is the EAdUnitType index that ChannelQurator stored with GetIndex,
                        // so GetName recovers the same unit for Qurator.
                        Qurator.getInstance().OnInitDone(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                    } else {
                        Qurator.getInstance().OnInitError(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                    }
                    break;
                }
                case _CODE_QURATOR_SCENARIO_GET: {
                    if (msg.arg1 == 0) {
                        Qurator.getInstance().OnScenarioGetDone(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                    } else {
                        Qurator.getInstance().OnScenarioGetError(EAdUnitType.GetName(msg.arg2), msg.obj.toString());
                    }
                    break;
                }
                case _CODE_BANNER_GET: {
                    if (mc_yBannerActive != null) {
                        if (msg.arg1 == 0) {
                            mc_yBannerActive.OnHttpDone(msg.obj.toString());
                        } else {
                            mc_yBannerActive.OnHttpError(msg.obj.toString());
                        }
                    }
                    break;
                }
                case _CODE_BANNER_LOAD_IMAGE: {
                    if (mc_yBannerActive != null) {
                        if (msg.arg1 == 0) {
                            // On success obj is the Bitmap itself and is cast; on error it is a
                            // message string. arg2 is the EAdUnitTypeMode index, which GetName
                            // maps back to a mode.
                            mc_yBannerActive.OnLoadImageDone(EAdUnitTypeMode.GetName(msg.arg2), (Bitmap) msg.obj);
                        } else {
                            mc_yBannerActive.OnLoadImageError(EAdUnitTypeMode.GetName(msg.arg2), msg.obj.toString());
                        }
                    }
                    break;
                }
                case _CODE_INTERSTITIAL_GET: {
                    if (mc_yInterstitialActive != null) {
                        if (msg.arg1 == 0) {
                            mc_yInterstitialActive.OnHttpDone(msg.obj.toString());
                        } else {
                            mc_yInterstitialActive.OnHttpError(msg.obj.toString());
                        }
                    }
                    break;
                }
                case _CODE_INTERSTITIAL_LOAD_IMAGE: {
                    if (mc_yInterstitialActive != null) {
                        if (msg.arg1 == 0) {
                            mc_yInterstitialActive.OnLoadImageDone(EAdUnitTypeMode.GetName(msg.arg2), (Bitmap) msg.obj);
                        } else {
                            mc_yInterstitialActive.OnLoadImageError(EAdUnitTypeMode.GetName(msg.arg2), msg.obj.toString());
                        }
                    }
                    break;
                }

                case _CODE_REWARD_GET: {
                    if (mc_yRewardActive != null) {
                        if (msg.arg1 == 0) {
                            mc_yRewardActive.OnHttpDone(msg.obj.toString());
                        } else {
                            mc_yRewardActive.OnHttpError(msg.obj.toString());
                        }
                    }
                    break;
                }
                case _CODE_REWARD_LOAD_IMAGE: {
                    if (mc_yRewardActive != null) {
                        if (msg.arg1 == 0) {
                            mc_yRewardActive.OnLoadImageDone(EAdUnitTypeMode.GetName(msg.arg2), (Bitmap) msg.obj);
                        } else {
                            mc_yRewardActive.OnLoadImageError(EAdUnitTypeMode.GetName(msg.arg2), msg.obj.toString());
                        }
                    }
                    break;
                }
                case _CODE_REWARD_LOAD_VIDEO: {
                    if (mc_yRewardActive != null) {
                        if (msg.arg1 == 0) {
                            // Video success carries no payload. ChannelRewards sends an empty
                            // string that this branch does not read.
                            mc_yRewardActive.OnLoadVideoDone();
                        } else {
                            mc_yRewardActive.OnLoadVideoError(msg.obj.toString());
                        }
                    }
                    break;
                }

                case _CODE_SERVICE_ERROR: {
                    // obj must be a String[] with at least two entries, source then text, as
                    // ChannelEvents builds it. Both entries are forwarded as a crash report.
                    String[] lList = (String[]) msg.obj;
                    Channels.getInstance().SendCrashReport(lList[0], lList[1]);
                    break;
                }
                case _CODE_YINTERSTITIAL_VIEW_ERROR: {
                    // Uses the same String[] layout and the same crash-report path as service
                    // errors.
                    String[] lList = (String[]) msg.obj;
                    Channels.getInstance().SendCrashReport(lList[0], lList[1]);
                    break;
                }
                default:
                    break;
            }

        }

    };

}
