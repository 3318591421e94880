/*
 * Builds page addresses for stock detail pages from a page number, a stock code and a market
 * number. buildUrl maps the market to an A-share or Hong Kong path and to the _m value placed in
 * the query, then may append a dark style flag. Both path builders join the base URL, path, page
 * name, and the _c and _m parameters in the same order.
 */
package obnonia.qlmobile.tools;

import android.text.TextUtils;

public class StockUrlBuilder {
    /**
     * Public and mutable, so any change here affects every address built afterwards.
     */
    public static String baseUrl = "http://mobile-f10.example/";
    public static String aStockPath = "aStocks/";
    public static String hkStockPath = "hkStocks/";
    /**
     * 获取url
     * @param page 页面 1为news 3为remind 4为index 5为page6
     * @param code 股票代码
     * @param m 市场
     * @param b 为11时港股使用模式5
     * @return 页面地址，page为0或code为空时返回空串
     */
    public static  String getUrl(int page, String code, int m,int b){
        // Same as buildUrl with useDarkColor true, so every non-empty result ends with &_s=black.
        return buildUrl(page, code, m, b, true);
    }

    /**
     * 生成A股地址
     */
    private static String buildAStockUrl(int page, String code, int m){
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        urlBuilder.append(aStockPath);
        // A page other than 1, 3, 4 or 5 adds no name, so page 2 gives a path ending in
        // aStocks/.html.
        switch (page){
            case 1:
                urlBuilder.append("news");
                break;
            case 3:
                urlBuilder.append("remind");
                break;
            case 4:
                urlBuilder.append("index");
                break;
            case 5:
                urlBuilder.append("page6");
                break;
        }
        urlBuilder.append(".html?_c=");
        urlBuilder.append(code);
        urlBuilder.append("&_m=");
        urlBuilder.append(m);
        return urlBuilder.toString();
    }

    public static String buildUrl(int page, String code, int m, int b,boolean useDarkColor) {
        String url = "";
        // Page 0, or a null or empty code, gives an empty string with no style flag.
        if (page == 0 || TextUtils.isEmpty(code)) {
            return url;
        }
        // Market 1 is sent as _m=0 and market 2 as _m=1; for example, page 4 with market 1 gives
        // baseUrl + aStocks/index.html?_c=<code>&_m=0.
        if (m == 1) {
            url = buildAStockUrl(page,code,0);
        } else if (m == 2) {
            url = buildAStockUrl(page,code,1);
        } else if(m == 3 || m== 17){//港股
            // Markets 3 and 17 use the Hong Kong path with _m=5 when b is 11 and _m=2 otherwise; b
            // affects no other market.
            String mode = (b == 11) ? "5" : "2";
            url = buildHkStockUrl(page,code, Integer.valueOf(mode));
        } else if(m != 16){
            url = buildAStockUrl(page,code,m);
        }
        // The flag is added only to a non-empty url, so empty results stay empty.
        if (useDarkColor && !TextUtils.isEmpty(url)){
            url += "&_s=black";
        }
        return url;
    }

    /**
     * 生成港股地址
     */
    private static String buildHkStockUrl(int page, String code, int m){
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        urlBuilder.append(hkStockPath);
        // Uses the same page names as the A-share builder; other pages give hkStocks/.html.
        switch (page){
            case 1:
                urlBuilder.append("news");
                break;
            case 3:
                urlBuilder.append("remind");
                break;
            case 4:
                urlBuilder.append("index");
                break;
            case 5:
                urlBuilder.append("page6");
                break;
        }
        urlBuilder.append(".html?_c=");
        urlBuilder.append(code);
        urlBuilder.append("&_m=");
        urlBuilder.append(m);
        return urlBuilder.toString();
    }
}
