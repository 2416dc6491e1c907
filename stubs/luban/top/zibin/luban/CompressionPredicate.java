// Stand-in for Luban (top.zibin.luban, not served): CompressionPredicate.
package top.zibin.luban;

/** Whether the image at path is compressed; one it rejects is handed back as it is. */
public interface CompressionPredicate {
    boolean apply(String path);
}
