/* Stand-in for Picasso's Callback under its short name: the served Picasso 2.5.2 Callback. */
package c.i.a;

import com.squareup.picasso.Callback;

public interface e_2 extends Callback {
}
