/*
 * Banner singleton on top of Scenario. Init creates it once with its cross manager and slot
 * holder, and each new scenario immediately starts loading. Show and Hide toggle m_isHide, tell
 * ThreadTimer whether it may run, and show or hide the ready banner. SetGravity stores the gravity
 * in the shared static field and applies it on the UI thread to the banner view and the existing
 * templates.
 */
package com.prinera.yovoplugin.scenario;

import com.prinera.yovoplugin.adUnit.TemplateBanner;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBannerView;
import com.prinera.yovoplugin.yovoImplementations.CrossManager;

import java.util.ArrayList;
import java.util.Map;

public class ScenarioBanner extends Scenario
{
    /**
     * Static singleton; separate from the instance field of the same name in Scenario.
     */
    private static ScenarioBanner mc_this = null;
    public boolean m_startAwake = false;
    public boolean m_isHide = false;
    public TemplateBanner mc_bannerTemplateActive = null;

    // init
    private ScenarioBanner()
    {
        super();
        me_adUnitType = EAdUnitType._BANNER;
    }

    /**
     * Later calls are ignored, including a different adUnitIsUse; getInstance returns null until
     * the first call.
     */
    public static void Init(boolean adUnitIsUse)
    {
        if (mc_this == null)
        {
            mc_this = new ScenarioBanner();
            mc_this.m_adUnitIsUse = adUnitIsUse;
            // init
            mc_this.mc_crossManager = new CrossManager();
            mc_this.mc_adUnitTemplateNext = new AdUnitTemplateNext();
        }
    }

    public static ScenarioBanner getInstance()
    {
        return mc_this;
    }

    @Override
    public void SetScenario(ArrayList<Rule> rules, ArrayList<EAdNetworkType> networkList)
    {
        super.SetScenario(rules, networkList);
        // Loading starts right after the rules are rebuilt, so a new scenario begins from the
        // first eligible rule.
        RunLoadNextAdUnit();
    }

    /**
     * Does nothing when the unit is not in use. When hidden, it unhides and calls ShowNext on the
     * ready banner; otherwise it asks the slot holder to show the ready unit.
     */
    public void Show()
    {
        // показ
        if(m_adUnitIsUse)
        {
            m_startAwake = true;
            if(m_isHide)
            {
                m_isHide = false;
                if(mc_adUnitTemplateNext.mc_adUnitTemplateReady != null)
                    ((TemplateBanner)mc_adUnitTemplateNext.mc_adUnitTemplateReady).ShowNext();
                ThreadTimer.BannerSetHide(m_isHide); // разрешаем таймеру работать - по его умолчанию
            }
            else
                mc_adUnitTemplateNext.ShowAdUnitReady();
        }
    }

    public void Hide()
    {
        // A second call while already hidden does nothing.
        if(m_isHide == false)
        {
            m_isHide = true;
            ThreadTimer.BannerSetHide(m_isHide); // запрещаем таймеру работать пока скрит
            if(mc_adUnitTemplateNext.mc_adUnitTemplateReady != null)
                ((TemplateBanner)mc_adUnitTemplateNext.mc_adUnitTemplateReady).Hide();
        }
    }

    public void SetGravity(int gravity)
    {
        // Stored in the static field so templates created later in AddNetworks pick it up.
        m_gravity = EGravity.GetName(gravity);
        DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YBannerView.getInstance().SetGravity();
                // бегаем по списку - менять гравитейшн
                for(Map.Entry entry : md_adUnitTemplate.entrySet())
                {
                    // Only network types with an index above 2 that are not _ERROR are updated.
                    // The cast works because the banner scenario builds only TemplateBanner lists.
                    if(EAdNetworkType.GetIndex((EAdNetworkType) entry.getKey()) > 2 && entry.getKey() != EAdNetworkType._ERROR)
                    {
                        for(TemplateBanner tml : (ArrayList<TemplateBanner>) entry.getValue())
                            tml.SetGravity(m_gravity);
                    }
                }
            }
        });
    }
}
