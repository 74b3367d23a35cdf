/*
 * Parses server JSON responses and pushes the results into shared singletons: DevInfo, the local
 * store dbLocal, ThreadTimer, and the Qurator lists and rule map. SetQuratorInit handles the init
 * response. It saves each setting it reads to dbLocal, and falls back setting by setting to the
 * stored value when a key is missing or unreadable. ParseScenarioNew splits a scenario response
 * into its queue entries, and CreateRulesInScenario turns one entry into Rule objects keyed by ad
 * type. The parsers catch their exceptions, so failure shows up as defaults, empty results, an
 * error message or unchanged state.
 */
package com.prinera.yovoplugin.core;

import androidx.annotation.NonNull;

import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitPrice;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EContentRating;
import com.prinera.yovoplugin.common.EKeys;
import com.prinera.yovoplugin.scenario.Rule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser
{
	public static String IsOK(String dataJSON)
	{
		try
		{
			JSONObject root = new JSONObject(dataJSON);
			// A missing error key, or text that is not a JSON object, lands in the catch, so the
			// exception message is returned instead of "".
			String error = root.getString(EKeys.GetString(EKeys._ERROR));
			if (error.isEmpty() == true)
			{
				return "";
			}

			return error;
		}
		catch (Exception exception)
		{
			return exception.getMessage();
		}
	}

	/*
	// Reads SessionID, RewardData, content rating, SessionPeriod and the available ad networks,
	// falling back to the values stored in the local DB
	 */
	public static void SetQuratorInit(String dataJSON)
	{
		// ========================================
		// Get SessionID
		JSONObject root = null;
		// If parsing fails, root stays null and every later read of it throws. Each setting then
		// takes its fallback: the stored session ID and session period, the _Children rating, and
		// the stored ad network list.
		try
		{
			root = new JSONObject(dataJSON);
			String error = root.getString(EKeys.GetString(EKeys._ERROR));
			if (error.isEmpty() == true)
			{
			}
		}
		catch (Exception exception)
		{
		}

		try
		{
			String sessionId = root.getString(EKeys.GetString(EKeys._SESSION_ID));
			DevInfo.getInstance()._SESSION_ID = sessionId;
			dbLocal.getInstance().SetSessionID(sessionId);
		}
		catch (Exception exception)
		{
			// The session ID is written to dbLocal only when read from the response, so the stored
			// one survives failed responses.
			DevInfo.getInstance()._SESSION_ID = dbLocal.getInstance().GetSessionID();
		}

		// Parses dataJSON a second time on its own and writes nothing unless the error text is
		// empty.
		SetRewardData(dataJSON);

		// Falls back to the root object when there is no "Settings"
		JSONObject rootSettings = root;
		try
		{
			// With a null root this throws as well, leaving rootSettings null.
			rootSettings = root.getJSONObject("Settings");
		}
		catch (Exception exception)
		{
		}


		//==============================================================================
		// Проверка контента приложения
		try
		{
			String contentName = rootSettings.getJSONObject("Application").getString("ContentRating");
			EContentRating eContentRating = EContentRating.GetName(contentName);
			DevInfo.getInstance().me_contentRating = eContentRating;
		}
		catch (Exception exception)
		{
			// Any failure, including a missing Application block, sets _Children.
			DevInfo.getInstance().me_contentRating = EContentRating._Children;
		}
		//==============================================================================



		// Get and save SessionPeriod
		try
		{
			int sessionPeriod = rootSettings.getJSONObject("GlobalSettings").getInt("SessionPeriod");
			ThreadTimer.SetSessionPeriod(sessionPeriod);
			dbLocal.getInstance().SetSessionPeriod(sessionPeriod);
		}
		catch (Exception exception)
		{
			ThreadTimer.SetSessionPeriod(dbLocal.getInstance().GetSessionPeriod());
		}

		// Get and save the available ad networks
		try
		{
			JSONArray jsonArray = rootSettings.getJSONArray("AdNetworks");
			// The array is saved to dbLocal only when every entry parsed. Otherwise the lists are
			// rebuilt from the last saved copy, and GetAdNetworkAvailable clears them first.
			if (GetAdNetworkAvailable(jsonArray) == true)
			{
				dbLocal.getInstance().SetAdNetworkAvailable(rootSettings.getJSONArray("AdNetworks").toString());
			}
			else
			{
				jsonArray = new JSONArray(dbLocal.getInstance().GetAdNetworkAvailable());
				GetAdNetworkAvailable(jsonArray);
			}
		}
		catch (Exception exception)
		{
			// If the saved copy does not parse, the lists keep whatever the last
			// GetAdNetworkAvailable call left in them.
			try
			{
				JSONArray jsonArray = new JSONArray(dbLocal.getInstance().GetAdNetworkAvailable());
				GetAdNetworkAvailable(jsonArray);
			}
			catch (Exception exp)
			{
			}
		}
	}

	public static void SetRewardData(String dataJSON)
	{
		try
		{
			JSONObject root = new JSONObject(dataJSON);

			String error = root.getString(EKeys.GetString(EKeys._ERROR));
			if (error.isEmpty() == true)
			{
				JSONObject rewardData = root.getJSONObject("RewardData");
				// When IgnoreReward is true nothing is stored. All four counters must be present,
				// or none is written.
				if (rewardData.getBoolean(EKeys.GetString(EKeys._IGNORE_REWARD)) == false)
				{
					int maxCountPerDay = rewardData.getInt("MaxCountPerDay");
					int show24 = rewardData.getInt("Shows24");
					int period = rewardData.getInt("MinimumPeriodSec");
					int time = rewardData.getInt("NextShow");
					dbLocal.getInstance().SetRewardData(maxCountPerDay, show24, period, time);
				}
			}
		}
		catch (Exception exception)
		{
		}
	}

	private static boolean GetAdNetworkAvailable(@NonNull JSONArray jsonArray)
	{
		EAdNetworkType eAdNetworkType;
		EAdUnitType eAdUnitType;

		// Because the lists are cleared first, a parse failure part-way leaves only the networks
		// read before it, and the method returns false.
		Qurator.getInstance().ml_quratorAdNetworksAvailableBanner.clear();
		Qurator.getInstance().ml_quratorAdNetworksAvailableInterstitial.clear();
		Qurator.getInstance().ml_quratorAdNetworksAvailableReward.clear();

		try
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{

				eAdNetworkType = EAdNetworkType.GetName(jsonArray.getJSONObject(i).getInt("Id"));
				// Networks with an unknown Id are skipped, and unknown codes in AdTypes fall to
				// the default branch.
				if (eAdNetworkType == EAdNetworkType._ERROR) continue;

				JSONArray adUnitTypes = jsonArray.getJSONObject(i).getJSONArray("AdTypes");

				for (int j = 0; j < adUnitTypes.length(); j++)
				{
					eAdUnitType = EAdUnitType.GetName(adUnitTypes.getInt(j));
					switch (eAdUnitType)
					{
						case _BANNER:
							Qurator.getInstance().ml_quratorAdNetworksAvailableBanner.add(eAdNetworkType);
							break;

						case _INTERSTITIAL:
							Qurator.getInstance().ml_quratorAdNetworksAvailableInterstitial.add(eAdNetworkType);
							break;

						case _REWARD:
							Qurator.getInstance().ml_quratorAdNetworksAvailableReward.add(eAdNetworkType);
							break;

						case _ERROR:
						default:
							break;
					}
				}
			}
		}
		catch (Exception exception)
		{
			return false;
		}

		return true;
	}

	// Returns the entries of Data.Queue as JSON strings
	public static ArrayList<String> ParseScenarioNew(String dataJSON)
	{
		ArrayList<String> list = new ArrayList<String>();
		try
		{
			JSONObject root = new JSONObject(dataJSON);

			String error = root.getString(EKeys.GetString(EKeys._ERROR));
			if (error.isEmpty() == true)
			{
				JSONArray queue = root.getJSONObject("Data").getJSONArray("Queue");
				// If an entry fails, the entries already added are still returned. An error text
				// or a missing Data.Queue gives an empty list.
				for (int i = 0; i < queue.length(); i++)
				{ list.add(queue.getJSONObject(i).toString()); }
			}
		}
		catch (Exception exception)
		{
		}

		return list;
	}


	// Builds the List<Rule> from "Rules" and stores it in RAM for the ad type "AdTypeId"
	public static void CreateRulesInScenario(String dataBaseJSON)
	{
		EAdUnitType eAdUnitType = EAdUnitType._ERROR;
		try
		{
			JSONObject jsonBase = new JSONObject(dataBaseJSON);
			// The map entry is keyed by the parsed type even when the code maps to _ERROR. If
			// AdTypeId is missing, nothing is stored.
			eAdUnitType = EAdUnitType.GetName(jsonBase.getInt("AdTypeId"));

			JSONArray rules;

			if (jsonBase.isNull("Rules") == true) {
				Qurator.getInstance().md_scenarioRulesAdType.put(eAdUnitType, null);
			}
			else
			{
				rules = jsonBase.getJSONArray("Rules");

				EAdNetworkType eAdNetworkType;
				EAdUnitPrice eAdUnitPrice;
				int id, showTime, limit, value;

				ArrayList<Rule> listRules = new ArrayList<>();
				for (int i = 0; i < rules.length(); i++) {
					JSONObject jsonObject = rules.getJSONObject(i);
					eAdNetworkType = EAdNetworkType.GetName(jsonObject.getInt("AdNetworkId"));
					// AdUnitPrice is read before the network check, so a missing price aborts the
					// whole call even for a rule that would be skipped.
					eAdUnitPrice = EAdUnitPrice.GetName(jsonObject.getInt("AdUnitPrice"));
					if (eAdNetworkType == EAdNetworkType._ERROR) continue;

					showTime = jsonObject.getInt("ShowTime");
					limit = jsonObject.getInt("Limit");
					// A zero Limit drops the rule.
					if (limit == 0) continue;

					id = jsonObject.getInt("Id");
					value = jsonObject.getInt("Value");

					if (eAdNetworkType != EAdNetworkType._CROSS_PROMOTION)
					{
						listRules.add((new Rule()).AddRule(id, eAdNetworkType, showTime, eAdUnitPrice, "", limit, value));
					}
					else
					{
						// A cross-promotion rule becomes one Rule per AdBlocks entry, all sharing
						// its id, limit and value. For example, two blocks give two Rules, each
						// carrying its block as text.
						JSONArray blocks = jsonObject.getJSONArray("AdBlocks");
						for (int k = 0; k < blocks.length(); k++)
						{
							listRules.add((new Rule()).AddRule(id, eAdNetworkType, showTime, eAdUnitPrice, blocks.get(k).toString(), limit, value));
						}
					}
				}

				// An empty result is stored as null, the same as a null Rules. An exception above
				// aborts before any put, so the previous entry for that type stays.
				if (listRules.size() > 0) {
					Qurator.getInstance().md_scenarioRulesAdType.put(eAdUnitType, listRules);
				}
				else {
					Qurator.getInstance().md_scenarioRulesAdType.put(eAdUnitType, null);
				}
			}
		}
		catch (Exception exception)
		{
		}
	}

}
