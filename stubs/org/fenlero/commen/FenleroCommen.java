// Stand-in for the game's side of the bridge (the engine and its Lua scripts load this code and are
// not part of it): each call is kept, in order, so that a run sees what reached the game.
package org.fenlero.commen;

import java.util.ArrayList;
import java.util.List;

public class FenleroCommen {
	public static final List<String> received = new ArrayList<String>();

	public static void SetPayPlat(int payPlat) {
		received.add("SetPayPlat " + payPlat);
	}

	public static void SDKPaySuccCB(String payID, String exStr) {
		received.add("SDKPaySuccCB " + payID + " " + exStr);
	}

	public static void ExitAtOnceCB() {
		received.add("ExitAtOnceCB");
	}

	public static void AYLuaFunNO(String funName) {
		received.add("AYLuaFunNO " + funName);
	}
}
