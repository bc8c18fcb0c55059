// Stand-in for the in-app review component's completion listener, f.m.a.a$a (see a.java).
package f.m.a;

public interface a$a {
    void onComplete();
}
