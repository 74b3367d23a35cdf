/*
 * Base for the per-ad-type scenario singletons. It holds the ordered rules, a lazily built list of
 * ad unit templates per network, and an AdUnitTemplateNext slot holder. SetScenario keeps only the
 * rules whose network is enabled and allowed, and RunLoadNextAdUnit loads the first eligible rule
 * after the current index. When no rule is left, GetNewScenario asks for a scenario remotely or
 * locally, or starts a waiting thread, depending on two throttle timers. Subclasses must set
 * mc_crossManager and mc_adUnitTemplateNext before SetScenario runs, because it dereferences both.
 */
package com.prinera.yovoplugin.scenario;

import androidx.annotation.NonNull;

import com.prinera.yovoplugin.BuildConfig;
import com.prinera.yovoplugin.YovoSDK;
import com.prinera.yovoplugin.adUnit.AdNetworkData;
import com.prinera.yovoplugin.adUnit.TemplateAdUnit;
import com.prinera.yovoplugin.adUnit.TemplateBanner;
import com.prinera.yovoplugin.adUnit.TemplateInterstitial;
import com.prinera.yovoplugin.adUnit.TemplateReward;
import com.prinera.yovoplugin.channals.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitPrice;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.EKeys;
import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.core.Qurator;
import com.prinera.yovoplugin.yovoImplementations.CrossManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Scenario
{
    //! гравитация для бановера
    public static EGravity m_gravity = EGravity._BOTTON;

    protected Scenario mc_this = null;
    public boolean m_adUnitIsUse = false;
    /**
     * Zero means not yet captured; the first ReturnCurrentSeconds call sets it.
     */
    private Long m_startSecond = 0L; // момент старта в секундах
    private Long m_timeLastScenarioGet = 0L;
    private Long m_timeLastScenarioGetLocal = 0L;
    private Thread m_threadScenarioLoadNext = null;
    public CrossManager mc_crossManager = null;
    public EAdUnitType me_adUnitType = EAdUnitType._ERROR; // указание сыскателя на владельца

    protected ArrayList<Rule> ml_listRules = new ArrayList<>();
    // протоколы + рекламные модули
    protected HashMap<EAdNetworkType, ArrayList<TemplateAdUnit>> md_adUnitTemplate = new HashMap<>();
    public AdUnitTemplateNext mc_adUnitTemplateNext = null;
    protected boolean m_isShowOk = false; // на сколько удолось показать - если 0 до надо по мдовать ещё раз, если 1 то нет

    // init
    protected Scenario()
    {
        // тут пробуем получить момент старта (необходимо для того чтоб вычитать момент показа в счетчике для повторных потерь и загрузок)
        ReturnCurrentSeconds();

        m_timeLastScenarioGet = 0L;
        // Makes the first local check pass, since now minus this equals
        // _TIMER_TO_NEXT_LOAD_SCENARIO_LOCAL + 1 at time 0. The remote timer starts at 0, so the
        // remote request waits a full _TIMER_TO_NEXT_LOAD_SCENARIO after start.
        m_timeLastScenarioGetLocal = 0 - BuildConfig._TIMER_TO_NEXT_LOAD_SCENARIO_LOCAL - 1;
    }

    // Counter
    private Long ReturnCurrentSeconds()
    {
        // Returns the seconds since the first call, so the first call returns 0.
        if (m_startSecond == 0L)
            m_startSecond = System.currentTimeMillis() / 1000;

        // TimeMillis in seconds
        return System.currentTimeMillis() / 1000 - m_startSecond;
    }

    // ScenarioLife
    protected void SetScenario(ArrayList<Rule> rule, ArrayList<EAdNetworkType> networkList)
    {
        // Each call replaces the previous scenario entirely: rules, cross data and load slots are
        // all reset.
        ml_listRules.clear();
        mc_crossManager.Clear();
        mc_adUnitTemplateNext.ScenarioReset();
        m_isShowOk = false; // надо показ запускать ещё(чтоб загрузка новых данных ошибки не устроила)
        // Rules that are skipped never get an index, so the kept rules are numbered 0..n-1 in
        // input order. An exception on one rule is logged and the loop goes on to the next rule.
        for(Rule rul : rule)
        {
            try
            {
                switch (rul.GetAdNetworkType())
                {
                    case _ADMOB:
                        if(AdNetworkData.getInstance().m_isAdmob == false || !networkList.contains(EAdNetworkType._ADMOB)) // если точка запрещена на протоколе
                            break;
                        AddNetworks(rul, EAdNetworkType._ADMOB, AdNetworkData.getInstance().GetAdUnitsAdmob(me_adUnitType));
                        break;
                    case _FACEBOOK:
                        if(AdNetworkData.getInstance().m_isFacebook == false || !networkList.contains(EAdNetworkType._FACEBOOK))
                            break;
                        AddNetworks(rul, EAdNetworkType._FACEBOOK, AdNetworkData.getInstance().GetAdUnitsFacebook(me_adUnitType));
                        break;
                    case _UNITY_ADS:
                        if(AdNetworkData.getInstance().m_isUnityAds == false || !networkList.contains(EAdNetworkType._UNITY_ADS))
                            break;
                        AddNetworks(rul, EAdNetworkType._UNITY_ADS, AdNetworkData.getInstance().GetAdUnitsUnityAds(me_adUnitType));
                        break;
                    case _CROSS_PROMOTION:
                        if(AdNetworkData.getInstance().m_isCrossPromotion ==  false || !networkList.contains(EAdNetworkType._CROSS_PROMOTION))
                            break;
                        mc_crossManager.AddCrossRuleJSON(rul.GetCrossDataJSON()); // CrossData for manager
                        AddNetworks(rul, EAdNetworkType._CROSS_PROMOTION, AdNetworkData.getInstance().GetAdUnitsCrossPromo(me_adUnitType));
                        break;
                    case _EXCHANGE:
                        if(AdNetworkData.getInstance().m_isExchange == false || !networkList.contains(EAdNetworkType._EXCHANGE))
                            break;
                        AddNetworks(rul, EAdNetworkType._EXCHANGE, AdNetworkData.getInstance().GetAdUnitsExchange(me_adUnitType));
                        break;
                    case _YOVO_ADVERTISING:
                        if(AdNetworkData.getInstance().m_isYovoAdvertising == false || !networkList.contains(EAdNetworkType._YOVO_ADVERTISING))
                            break;
                        AddNetworks(rul, EAdNetworkType._YOVO_ADVERTISING, AdNetworkData.getInstance().GetAdUnitsYovoAdvertising(me_adUnitType));
                        break;
                }
            }
            catch (Exception e)
            {
                YovoSDK.Log(true, true, this.getClass().getName(), "7878784141" , e.toString());
            }
        }
    }

    private void AddNetworks(@NonNull Rule rul, EAdNetworkType type, String[] strAdUnits)
    {
        // The index equals the list position at the time the rule is added.
        ml_listRules.add(rul.AddIndex(ml_listRules.size()));
        // Templates are built only once per network type, so later scenarios reuse the existing
        // list even when the unit IDs differ. Array position i becomes price
        // EAdUnitPrice.GetName(i). Any other ad type leaves an empty list.
        if(md_adUnitTemplate.containsKey(type) == false) // проверка на миноватие и добавление рекламних ед
        {
            ArrayList<TemplateAdUnit> listAdUnit = new ArrayList<>();
            listAdUnit.ensureCapacity(strAdUnits.length);
            switch (me_adUnitType)
            {
                case _BANNER:
                    for(int i = 0; i < strAdUnits.length; i++)
                        listAdUnit.add(new TemplateBanner(type, strAdUnits[i], m_gravity, EAdUnitPrice.GetName(i)));
                    break;
                case _INTERSTITIAL:
                    for(int i = 0; i < strAdUnits.length; i++)
                        listAdUnit.add(new TemplateInterstitial(type, strAdUnits[i], EAdUnitPrice.GetName(i)));
                    break;
                case _REWARD:
                    for(int i = 0; i < strAdUnits.length; i++)
                        listAdUnit.add(new TemplateReward(type, strAdUnits[i], EAdUnitPrice.GetName(i)));
                    break;
            }
            listAdUnit.trimToSize();
            md_adUnitTemplate.put(type, listAdUnit);
        }
    }

    // LoadRun
    public void RunLoadNextAdUnit()
    {
        // ищю элемент который можно стартовать
        for(Rule rul : ml_listRules)
        {
            // A strict "greater than" makes each call move past the rule that is loading now.
            // Rules whose network has no unit at or above their price index are skipped.
            if(rul.IsHaveSomethingToShow() && rul.GetRuleIndex() > mc_adUnitTemplateNext.m_ruleIndex && IsLoadAdUnit(rul, EAdUnitPrice.GetIndex(rul.GetAdUnitPrice())))
            {
                mc_adUnitTemplateNext.LoadRun(rul.GetRuleIndex(), rul.GetRuleId(), rul.GetShowTime());
                return;
            }
        }
        // Reached only when no rule after the current index can load.
        GetNewScenario(); // get new scenario
    }

    // фильтрация загрузки
    private boolean IsLoadAdUnit(@NonNull Rule rul, int price)
    {
        // Slot i is filled when the network has a unit at i and i is at least the rule's price
        // index. With price index 1 and two units, the slots become [null, unit1, null] and the
        // method returns true. With price index 2, every slot is null and it returns false. The
        // slots are written even on false, but the next matching rule overwrites them.
        boolean status = false;
        // Not null for listed rules, because AddNetworks puts the type into the map whenever it
        // adds a rule.
        ArrayList<TemplateAdUnit> list = md_adUnitTemplate.get(rul.GetAdNetworkType());
        for(int i = 0; i < mc_adUnitTemplateNext.ml_adUnitTemplates.size(); ++i) // пробегаемся по всему списку данного протокола (по цени)
        {
            if(list.size() > i && price <= i) // ну если такой есть + до залетного цена тоже п-моему логично( типо чего нам в загрузку класть всякое )
            {
                mc_adUnitTemplateNext.ml_adUnitTemplates.set(i, list.get(i)); // добавляем в загрузку
                status = true;
            }
            else
                mc_adUnitTemplateNext.ml_adUnitTemplates.set(i, null); // обнуле
        }
        return status;
    }

    // состояние рулов
    public void OnShowing(int ruleIndex)
    {
        Iterator<Rule> it = ml_listRules.iterator();
        while (it.hasNext())
        {
            Rule rul = it.next();
            // Only rules with a positive limit are counted; unlimited (-1) rules are left as they
            // are.
            if(rul.GetRuleIndex() == ruleIndex && rul.GetCountShowingLimit() > 0) // только на конечний показ проверяются счетчики
            {
                rul.SetCountShowingValue(rul.GetCountShowingValue() + 1);
                // Removing a rule leaves the stored indices of the others unchanged, so the index
                // comparisons in RunLoadNextAdUnit still hold.
                if(rul.IsHaveSomethingToShow() == false) // остановка показа если нет ниче для показа
                    it.remove();
                return;
            }
        }
    }

    // SHOW
    protected boolean ShowFirstAvailableAdUnit()
    {
        // показываем
        m_isShowOk = mc_adUnitTemplateNext.ShowAdUnitReady();
        // On failure, logs a JSON payload with the error event, the ad type and the network index
        // of every remaining rule.
        if(!m_isShowOk)
        {
            // ошибка - список использованных правил + ид то что показывали нада нотифаить
            JSONObject showError = new JSONObject();
            JSONArray list = new JSONArray();
            try
            {
                for (Rule rul : ml_listRules)
                    list.put(EAdNetworkType.GetIndex(rul.GetAdNetworkType()));

                showError.put("Error", EWwwCommand.GetString(EWwwCommand._EVENT_SHOW_ERROR));
                showError.put(EKeys.GetString(EKeys._AD_TYPE_ID), EAdUnitType.GetIndex(me_adUnitType));
                showError.put("errorData", list);
            }
            catch (Exception e)
            {
                YovoSDK.Log(true, true, this.getClass().getName(), "7822369995199" , e.toString());
            }
            YovoSDK.Log(true, false, this.getClass().getName(), "82253690091" , showError.toString());
        }
        return m_isShowOk;
    }

    // Scenario get
    public void GetNewScenario()
    {
        // ищюем новые рулы
        if(m_threadScenarioLoadNext != null) // если есть слушатель значит пытаемся что-то там подгрузить заного -отменяем
        {
            // Cancels a pending retry before choosing again; the reference is cleared only when
            // the thread was not already interrupted.
            try
            {
                if(!m_threadScenarioLoadNext.isInterrupted())
                {
                    m_threadScenarioLoadNext.interrupt();
                    m_threadScenarioLoadNext = null;
                }
            }
            catch (Exception ignore){}
        }

        Long currentSecond = ReturnCurrentSeconds();
        // The remote request has priority. For example, with a 60-second timer, a call at second
        // 70 after a last request at 0 sends one and stamps 70.
        if(currentSecond - m_timeLastScenarioGet >= BuildConfig._TIMER_TO_NEXT_LOAD_SCENARIO)
        {
            m_timeLastScenarioGet = currentSecond;
            Channels.getInstance().SendScenarioGet(me_adUnitType, true);
        }
        else if(currentSecond - m_timeLastScenarioGetLocal >= BuildConfig._TIMER_TO_NEXT_LOAD_SCENARIO_LOCAL)
        {
            m_timeLastScenarioGetLocal = currentSecond;
            // запускаем гет сценарий локальний
            Qurator.getInstance().OnScenarioGetError(me_adUnitType, "");
        }
        else // вибираеться лимит по блиству
        {
            Long time = 0L;
            // запускаем врем на следующий запрос ... на основе старого ГЕТа и его таймера
            if(m_timeLastScenarioGet + BuildConfig._TIMER_TO_NEXT_LOAD_SCENARIO <= m_timeLastScenarioGetLocal + BuildConfig._TIMER_TO_NEXT_LOAD_SCENARIO_LOCAL)
                time = m_timeLastScenarioGet + BuildConfig._TIMER_TO_NEXT_LOAD_SCENARIO - currentSecond + 1; // чтоб попробовать потом
            else
                time = m_timeLastScenarioGetLocal + BuildConfig._TIMER_TO_NEXT_LOAD_SCENARIO_LOCAL - currentSecond + 1; // чтоб попробовать потом
            // Runs a ScenarioWaitingLoadNext with that delay and this ad type on a non-daemon
            // thread.
            m_threadScenarioLoadNext = new Thread(new ScenarioWaitingLoadNext(time, me_adUnitType));
            m_threadScenarioLoadNext.setDaemon(false);
            m_threadScenarioLoadNext.start();
        }
    }
}
