/*
 * Holds a single deprecated string constant inside a package-private nested interface, so only
 * code in this package can read it through QuickLoginConstants.Values.
 */
package com.obdatix.lib.component_quick_login;

public class QuickLoginConstants {
    interface Values {
        @Deprecated
        String storedValue = "83LN2wxvPgZRlhQSEzy1pe55/+dNiSP6cVpCNyQ+e+ba/dFtX3EjFnTslG8g9LUjQOEYTWgv9p1ADvzA0NRQ40q9F+NPS3Y3pwS8g09y1HaKf3/0l+P6nBmDOI0dhxbqWYd2AVw2KxrB9vDQgJGayxtk+WjcWoP0ayhxWO8SWDw9/n4DPocRO/yaR7u7mOXKFYZDHMtYNRIhMkU20JHENlTymMt3ot7QyS+QrFv/5t3qDSRH9Omp4d1FwvBJxRFFVkkFZ2PblaEHIdW0Lc3la3dZhTOu/U1oRqw2gRt1hwbHmI/xORbKWg==";
    }
}
