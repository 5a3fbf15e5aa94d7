package jp.myem.lib.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * ImageView that shows an image downloaded from a URL; a failed download leaves it empty.
 */
public class UrlImageView extends ImageView
{
	public UrlImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Downloads on a worker thread and shows the image on the UI thread. */
	public void setImageUrl(final String url)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The download runs here because Android forbids network access on the UI
					// thread.
					InputStream in = new URL(url).openStream();
					final Bitmap bm;
					try
					{
						bm = BitmapFactory.decodeStream(in);
					}
					finally
					{
						in.close();
					}
					// post runs this on the view's UI thread, where setImageBitmap has to be
					// called.
					post(new Runnable()
					{
						@Override
						public void run()
						{
							setImageBitmap(bm);
						}
					});
				}
				catch (Exception e)
				{
				}
			}
		}).start();
	}
}
