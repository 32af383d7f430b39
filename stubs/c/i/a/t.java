/* Stand-in for Picasso under its short name: hands on to the served Picasso 2.5.2; a(url) loads. */
package c.i.a;

import com.squareup.picasso.Picasso;

public class t {

    private final Picasso picasso;

    public t(Picasso picasso) {
        this.picasso = picasso;
    }

    public x a(String path) {
        return new x(picasso.load(path));
    }
}
