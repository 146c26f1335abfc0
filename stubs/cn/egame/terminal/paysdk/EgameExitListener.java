// Stand-in for the carrier's billing SDK (not to be had here): the exit dialog's callbacks.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
