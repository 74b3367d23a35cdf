/*
 * FIFO of cross promotion JSON blocks: Get reads the head without removing it, Remove drops the
 * head, and Remove on an empty queue does nothing.
 */
package com.prinera.yovoplugin.yovoImplementations;

import java.util.ArrayList;

/**
 * A scenario's cross promotion blocks, in the order of its rules. The first block is the one that
 * loads next; it is removed once shown.
 */
public class CrossManager {

	private final ArrayList<String> ml_crossRulesJSON = new ArrayList<>();

	public void Clear() {
		ml_crossRulesJSON.clear();
	}

	public void AddCrossRuleJSON(String a_crossDataJSON) {
		ml_crossRulesJSON.add(a_crossDataJSON);
	}

	public void Remove() {
		if (ml_crossRulesJSON.isEmpty() == false)
			ml_crossRulesJSON.remove(0);
	}

	// "" when there is no block left
	public String GetCrossRuleJSON() {
		return ml_crossRulesJSON.isEmpty() ? "" : ml_crossRulesJSON.get(0);
	}
}
