/*
 * Stand-in for Picasso's RequestCreator under its short name: hands on to the served Picasso
 * 2.5.2; a(transformation) transforms, a(imageView, callback) loads into the view.
 */
package c.i.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class x {

    private final RequestCreator requestCreator;

    x(RequestCreator requestCreator) {
        this.requestCreator = requestCreator;
    }

    public x a(Transformation transformation) {
        requestCreator.transform(transformation);
        return this;
    }

    public void a(ImageView imageView, e_2 callback) {
        requestCreator.into(imageView, callback);
    }
}
