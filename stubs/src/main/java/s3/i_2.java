// Stands in for DataTransport's transport context (shrunk name).
package s3;

public class i_2 {
}
