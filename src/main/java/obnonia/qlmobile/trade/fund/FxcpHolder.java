/*
 * Holds one final reference to a Layout_Fund_FXCP and nothing else.
 */
package obnonia.qlmobile.trade.fund;

class FxcpHolder {
    final Layout_Fund_FXCP layout;

    FxcpHolder(Layout_Fund_FXCP layout_Fund_FXCP) {
        this.layout = layout_Fund_FXCP;
    }
}
