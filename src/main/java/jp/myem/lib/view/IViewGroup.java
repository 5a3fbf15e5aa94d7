package jp.myem.lib.view;

/**
 * Owner of the screens: replaces the view {@code from} with the view numbered {@code id}.
 */
public interface IViewGroup
{
	/**
	 * MainActivity destroys from first, and only then sets up the new view.
	 */
	void changeToView(int id, ViewBase from);
}
