package unnamed;

/**
 * Attribute id arrays for styled attribute lookups. The values in each array are in ascending
 * order, and that order should be kept.
 */
public abstract class StyleableAttrs {
    public static final int[] bottomSheetAttrs = {16843173, 16843551, 16844359, 2130903084, 2130903630};
    public static final int[] chipAttrs = {2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538};
    public static final int[] toolbarAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903530, 2130903539, 2130903540, 2130903541, 2130904184};
    public static final int[] fontAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] shapeAttrs = {16843173, 16844052};
}
