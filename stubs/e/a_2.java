// Stand-in for the Custom Tabs client (AndroidX browser): the colour scheme builder.
package e;

public final class a_2 {
    /** The toolbar colour. */
    public Integer a;
}
