// Stand-in for the ad SDK's overlay view, which is not rebuilt here: it shows no ad.
package add.xnos;

public class _XnosOverlayView
{
	/** The real overlay picks the ad for the scene number; the stand-in keeps the number only. */
	public static int scene;

	public static void setScene(int scene)
	{
		_XnosOverlayView.scene = scene;
	}
}
