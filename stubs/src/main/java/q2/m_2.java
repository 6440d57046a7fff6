// Stands in for Glide's engine job, which is package-private in Glide (shrunk name).
package q2;

public class m_2<R> {
}
