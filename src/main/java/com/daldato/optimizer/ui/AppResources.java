/*
 * Groups integer resource identifiers into nested constant classes, one per resource kind: XML
 * files, styleable attribute tables, styles, strings, layouts, view IDs, drawables, dimensions,
 * colours, attributes, arrays and animations. Nothing is computed, and there are no methods;
 * callers read the fields directly. The only links inside the file are in StyleableResources,
 * whose int arrays hold attribute IDs that reappear in AttrResources and whose index constants
 * give positions in those arrays. Every int field has a literal initialiser, so it is a
 * compile-time constant that javac copies into each class that reads it.
 */
package com.daldato.optimizer.ui;

/**
 * 应用资源 ID 常量
 */
public final class AppResources {

    /**
     * Holds the XML resource IDs. The two values sit one apart, but nothing links them, so
     * changing either leaves the other untouched. A value has meaning only while it equals the ID
     * recorded for that resource in the packaged resource table; a number that drifts from it
     * names some other resource or none.
     */
    public static final class XmlResources {
        /**
         * As a static final int initialised with a literal, this is a compile-time constant: javac
         * copies 2131034113 into each class that reads it instead of loading the field. After
         * editing any value in this file, every class that uses it must be recompiled as well, or
         * it keeps acting on the old number with no error.
         */
        public static final int mimetypes = 2131034113;
        public static final int provider_paths = 2131034114;
    }

    /**
     * Each attribute table here is an int[] of attribute IDs, and each plain int beside it gives
     * the position of one attribute in its table, named Table_attribute. When a table is passed to
     * an attribute lookup such as Android's obtainStyledAttributes, the value for the attribute at
     * position i comes back at index i, so the index constants are how callers pick a value by
     * name. The pairing is positional only; the compiler checks neither that an index is in range
     * nor that it points at the attribute its name suggests.
     */
    public static final class StyleableResources {
        /**
         * DxActionButton2_icon2 is 0 because AttrResources.icon2, 2130772005, is the first element
         * of DxActionButton2; DxActionButton2_label2 is 1 because AttrResources.label2,
         * 2130772006, is the second. The table has two elements, so 0 and 1 are its only valid
         * indexes.
         */
        public static final int DxActionButton2_icon2 = 0;
        public static final int DxActionButton2_label2 = 1;
        /**
         * DxEmptyView2 holds AttrResources.image2 (2130772009) and then AttrResources.tips2
         * (2130772010), which is why image2 reads from index 0 and tips2 from index 1.
         */
        public static final int DxEmptyView2_image2 = 0;
        public static final int DxEmptyView2_tips2 = 1;
        /**
         * The DxMovementView2 indexes are declared in name order, not index order, so the order of
         * these lines says nothing about positions. direction2 is 2 because its ID, 2130772013, is
         * the third element, after image_src2 (2130772011, index 0) and moveable2 (2130772012,
         * index 1).
         */
        public static final int DxMovementView2_direction2 = 2;
        public static final int DxMovementView2_image_src2 = 0;
        /**
         * interval_x2 (2130772014) and interval_y2 (2130772015) are the fourth and fifth elements,
         * giving 3 and 4. With five elements the valid range is 0 to 4; an index of 5 or more
         * would lie outside the table.
         */
        public static final int DxMovementView2_interval_x2 = 3;
        public static final int DxMovementView2_interval_y2 = 4;
        /**
         * moveable2 is 1 for the same reason direction2 is 2: its ID, 2130772012, is one above
         * image_src2's 2130772011, and the table is filled in ascending ID order.
         */
        public static final int DxMovementView2_moveable2 = 1;
        /**
         * showCheckbox2 is declared before text2 yet sits later in the table: DxPageBottomButton2
         * is {2130772018, 2130772019}, text2 owns 2130772018 (index 0) and showCheckbox2 owns
         * 2130772019 (index 1).
         */
        public static final int DxPageBottomButton2_showCheckbox2 = 1;
        public static final int DxPageBottomButton2_text2 = 0;
        /**
         * DxPageTips2 runs appearance2 (2130772020, index 0), message2 (2130772021, index 1),
         * buttonText2 (2130772022, index 2); the declarations again follow names, so buttonText2's
         * 2 appears before message2's 1.
         */
        public static final int DxPageTips2_appearance2 = 0;
        public static final int DxPageTips2_buttonText2 = 2;
        public static final int DxPageTips2_message2 = 1;
        /**
         * Each table lists its IDs in ascending numeric order, and the index constants track that
         * order. Inserting an attribute in the middle pushes every later element up by one, so
         * each index constant at or after the insertion point must be raised by one; if one is
         * missed, a read by that name returns its neighbour's value rather than failing.
         */
        public static final int[] DxActionButton2 = new int[]{2130772005, 2130772006};
        /**
         * final fixes only the array reference: the elements stay writable, and since every reader
         * shares this one array object, a write from anywhere would change all later lookups
         * through it. Unlike the int fields, these arrays are not compile-time constants, so
         * callers fetch them at run time and see a changed element without being recompiled.
         */
        public static final int[] DxEmptyView2 = new int[]{2130772009, 2130772010};
        /**
         * Five elements, one per DxMovementView2 index constant 0 to 4. The IDs run from
         * 2130772011 to 2130772015 without gaps, so here each index equals its ID minus
         * 2130772011; for interval_y2, 2130772015 − 2130772011 = 4.
         */
        public static final int[] DxMovementView2 = new int[]{2130772011, 2130772012, 2130772013, 2130772014, 2130772015};
        /**
         * DxPageBottomButton2 and DxPageTips2 use the consecutive ranges 2130772018–2130772019 and
         * 2130772020–2130772022. Nothing requires separate tables to be adjacent, but each table
         * on its own must stay sorted for its indexes to line up.
         */
        public static final int[] DxPageBottomButton2 = new int[]{2130772018, 2130772019};
        public static final int[] DxPageTips2 = new int[]{2130772020, 2130772021, 2130772022};
        /**
         * The title index has no 2 suffix because it points at AttrResources.title (2130771996);
         * entries2 (2130772023) is the larger ID, so it takes index 1.
         */
        public static final int DxPickSelectView2_entries2 = 1;
        public static final int DxPickSelectView2_title = 0;
        /**
         * 2130771996 is well below 2130772023, which is why title heads this table. The same ID
         * also heads DxTitleBar2: one attribute may appear in several tables, and its position is
         * set separately in each table, not once for all.
         */
        public static final int[] DxPickSelectView2 = new int[]{2130771996, 2130772023};
        /**
         * DxPointProgress2 is {2130772024, 2130772025}: count2 owns the first and reads from index
         * 0, time2 owns the second and reads from index 1.
         */
        public static final int DxPointProgress2_count2 = 0;
        public static final int DxPointProgress2_time2 = 1;
        public static final int[] DxPointProgress2 = new int[]{2130772024, 2130772025};
        /**
         * description2 is 4 because 2130772036 comes fifth in DxPreference2, after layout2
         * (2130772032), name2 (2130772033), title2 (2130772034) and summary2 (2130772035).
         */
        public static final int DxPreference2_description2 = 4;
        /**
         * enabled2 (2130772037) follows description2 directly in the table, so it is 5.
         */
        public static final int DxPreference2_enabled2 = 5;
        /**
         * iconSrc2 is 8, the highest valid index here: its ID 2130772040 is the largest of the
         * table's nine elements.
         */
        public static final int DxPreference2_iconSrc2 = 8;
        /**
         * layout2 is 0 because 2130772032 is the smallest ID in DxPreference2.
         */
        public static final int DxPreference2_layout2 = 0;
        public static final int DxPreference2_name2 = 1;
        /**
         * newTipShow2 (2130772039) is 7 and type2 (2130772038) is 6; their declarations sit apart
         * because of name order, but in the table they are neighbours.
         */
        public static final int DxPreference2_newTipShow2 = 7;
        public static final int DxPreference2_summary2 = 3;
        public static final int DxPreference2_title2 = 2;
        public static final int DxPreference2_type2 = 6;
        /**
         * The nine IDs run from 2130772032 to 2130772040 without gaps, so each DxPreference2 index
         * equals the attribute ID minus 2130772032: summary2 gives 2130772035 − 2130772032 = 3,
         * matching DxPreference2_summary2. That shortcut holds only for gap-free tables;
         * DxPickSelectView2 and DxTitleBar2 start at 2130771996 and do not follow it.
         */
        public static final int[] DxPreference2 = new int[]{2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037,
                2130772038, 2130772039, 2130772040};
        /**
         * DxTitleBar2 is {2130771996, 2130772041}: title again sits at index 0 and logo2
         * (2130772041) at 1. The title index is 0 here as in DxPickSelectView2, but each table
         * keeps its own constant.
         */
        public static final int DxTitleBar2_logo2 = 1;
        public static final int DxTitleBar2_title = 0;
        public static final int[] DxTitleBar2 = new int[]{2130771996, 2130772041};
        /**
         * clipPadding2 is 1: 2130772043 − 2130772042, where 2130772042 is titlePadding2, the first
         * element of DxTitleIndicator2.
         */
        public static final int DxTitleIndicator2_clipPadding2 = 1;
        /**
         * footerColor2 is 6: its ID 2130772048 minus the first element 2130772042.
         */
        public static final int DxTitleIndicator2_footerColor2 = 6;
        public static final int DxTitleIndicator2_footerLineHeight2 = 5;
        /**
         * footerTriangleHeight2 (2130772049) is the eighth and last element, index 7, one past
         * footerColor2.
         */
        public static final int DxTitleIndicator2_footerTriangleHeight2 = 7;
        /**
         * textColor2 (2130772044), textSizeNormal2 (2130772045) and textSizeSelected2 (2130772046)
         * take 2, 3 and 4; footerLineHeight2 (2130772047) follows at 5.
         */
        public static final int DxTitleIndicator2_textColor2 = 2;
        public static final int DxTitleIndicator2_textSizeNormal2 = 3;
        public static final int DxTitleIndicator2_textSizeSelected2 = 4;
        public static final int DxTitleIndicator2_titlePadding2 = 0;
        /**
         * Eight elements from 2130772042 to 2130772049, so the valid DxTitleIndicator2 indexes are
         * 0 to 7, matching the eight index constants above.
         */
        public static final int[] DxTitleIndicator2 = new int[]{2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047,
                2130772048, 2130772049};
        /**
         * DxToggleButton2 is {2130772050, 2130772051, 2130772052}: textOn2 owns the first (0),
         * textOff2 the second (1) and disabledAlpha2 the third (2), even though the declarations
         * list disabledAlpha2 first.
         */
        public static final int DxToggleButton2_disabledAlpha2 = 2;
        public static final int DxToggleButton2_textOff2 = 1;
        public static final int DxToggleButton2_textOn2 = 0;
        public static final int[] DxToggleButton2 = new int[]{2130772050, 2130772051, 2130772052};
        /**
         * state_all (2130772053) and state_apart (2130772054) are the two DxTristateCheckbox2
         * attributes, at 0 and 1; their names carry no 2 suffix and match AttrResources.state_all
         * and AttrResources.state_apart exactly.
         */
        public static final int DxTristateCheckbox2_state_all = 0;
        public static final int DxTristateCheckbox2_state_apart = 1;
        public static final int[] DxTristateCheckbox2 = new int[]{2130772053, 2130772054};
        /**
         * FontFamilyFont is {2130772061, 2130772062, 2130772063}: fontStyle owns index 0, font
         * index 1 and fontWeight index 2, following the ID order rather than the declaration
         * order.
         */
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * This table is declared before FontFamily although its IDs are higher; the order of
         * tables within the class has no effect, only the element order inside each table.
         */
        public static final int[] FontFamilyFont = new int[]{2130772061, 2130772062, 2130772063};
        /**
         * FontFamily runs fontProviderAuthority (2130772055, 0), fontProviderPackage (2130772056,
         * 1), fontProviderQuery (2130772057, 2), fontProviderCerts (2130772058, 3),
         * fontProviderFetchStrategy (2130772059, 4) and fontProviderFetchTimeout (2130772060, 5).
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        /**
         * Six gap-free IDs, so each FontFamily index equals the ID minus 2130772055;
         * fontProviderFetchTimeout gives 2130772060 − 2130772055 = 5.
         */
        public static final int[] FontFamily = new int[]{2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060};
        /**
         * NumberPicker2 spans 2130772064 to 2130772073 with no gaps, so internalLayout's ID
         * 2130772072 gives 2130772072 − 2130772064 = 8.
         */
        public static final int NumberPicker2_internalLayout = 8;
        /**
         * internalMaxHeight is 5 while internalMinHeight is 4 because the min attribute comes
         * first in the table (2130772068, then 2130772069); widths follow the same pattern at 6
         * and 7.
         */
        public static final int NumberPicker2_internalMaxHeight = 5;
        public static final int NumberPicker2_internalMaxWidth = 7;
        public static final int NumberPicker2_internalMinHeight = 4;
        public static final int NumberPicker2_internalMinWidth = 6;
        /**
         * selectionDivider (2130772065), selectionDividerHeight (2130772066) and
         * selectionDividersDistance (2130772067) take 1, 2 and 3, right after solidColor.
         */
        public static final int NumberPicker2_selectionDivider = 1;
        public static final int NumberPicker2_selectionDividerHeight = 2;
        public static final int NumberPicker2_selectionDividersDistance = 3;
        /**
         * solidColor is 0 because 2130772064 is the smallest NumberPicker2 element.
         */
        public static final int NumberPicker2_solidColor = 0;
        /**
         * virtualButtonPressedDrawable is 9, the last valid index of the ten-element table.
         */
        public static final int NumberPicker2_virtualButtonPressedDrawable = 9;
        /**
         * Ten elements, indexes 0 to 9. AttrResources.numberPickerStyle (2130771987) is not among
         * them, so no NumberPicker2 index reaches it.
         */
        public static final int[] NumberPicker2 = new int[]{2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069,
                2130772070, 2130772071, 2130772072, 2130772073};
    }

    /**
     * IDs of style and theme resources. Declaration order does not follow numeric order:
     * MyWidget2_EditText (2131361794) and the Compat-suffixed entries are far below their
     * neighbours, and MyWidget_RoundButtonV9 (2131361896) is declared ahead of MyWidget_Divider
     * (2131361865). Each field stands alone, so reordering lines changes nothing; only a value
     * that no longer matches the packaged resource table changes what a caller gets.
     */
    public static final class StyleResources {
        /**
         * The Animations fields form a group by name only; the underscores in names such as
         * Animations_PopDownMenu2_Left are part of the Java identifier and create no relation to
         * Animations in code.
         */
        public static final int Animations = 2131361810;
        /**
         * The PopDownMenu2 variants (2131361816–2131361820) and PopUpMenu2 variants
         * (2131361826–2131361830) all have distinct values, so passing a PopDown ID where a PopUp
         * one was meant compiles and selects the other style.
         */
        public static final int Animations_PopDownMenu2 = 2131361816;
        public static final int Animations_PopDownMenu2_Center = 2131361817;
        public static final int Animations_PopDownMenu2_Left = 2131361818;
        public static final int Animations_PopDownMenu2_Reflect = 2131361819;
        public static final int Animations_PopDownMenu2_Right = 2131361820;
        public static final int Animations_PopUpMenu2 = 2131361826;
        public static final int Animations_PopUpMenu2_Center = 2131361827;
        public static final int Animations_PopUpMenu2_Left = 2131361828;
        public static final int Animations_PopUpMenu2_Reflect = 2131361829;
        public static final int Animations_PopUpMenu2_Right = 2131361830;
        /**
         * MainTheme (2131361837) and MainTheme2 (2131361838), like MyTheme (2131361839) and
         * MyTheme2 (2131361844), are unrelated numbers despite their names; each refers to a
         * separate style.
         */
        public static final int MainTheme = 2131361837;
        public static final int MainTheme2 = 2131361838;
        public static final int MyTheme = 2131361839;
        public static final int MyTheme_Transparent = 2131361843;
        public static final int MyTheme2 = 2131361844;
        /**
         * Each MyTheme2_ variant holds its own literal ID; the suffix does not derive the value
         * from MyTheme2, so a new variant needs its own matching ID.
         */
        public static final int MyTheme2_80PercentTransparent = 2131361845;
        public static final int MyTheme2_CustomDialog = 2131361846;
        public static final int MyTheme2_CustomDialogNoDim = 2131361847;
        public static final int MyTheme2_CustomDialogNoDimNoAnim = 2131361848;
        public static final int MyTheme2_FullScreen = 2131361849;
        public static final int MyTheme2_HalfTransparent = 2131361850;
        public static final int MyTheme2_StartWindow = 2131361851;
        public static final int MyTheme2_Transparent = 2131361852;
        /**
         * Two families share suffixes: MyWidget_Divider_Horizontal is 2131361866 while
         * MyWidget2_Divider_Horizontal is 2131361922. Choosing the wrong prefix compiles without
         * complaint and applies the other style.
         */
        public static final int MyWidget = 2131361853;
        public static final int MyWidget_AdapterView = 2131361855;
        public static final int MyWidget_RoundButtonV9 = 2131361896;
        public static final int MyWidget_RoundButtonV9_Blue = 2131361897;
        public static final int MyWidget_Divider = 2131361865;
        public static final int MyWidget_Divider_Horizontal = 2131361866;
        public static final int MyWidget_Divider_Horizontal_Card = 2131361867;
        public static final int MyWidget_Divider_Vertical = 2131361868;
        public static final int MyWidget_GridView = 2131361870;
        /**
         * MyWidget2 and its suffixed variants start at 2131361905 and mostly rise by one per line
         * in name order, with exceptions such as MyWidget2_EditText and the Compat entries.
         */
        public static final int MyWidget2 = 2131361905;
        public static final int MyWidget2_ActionButton = 2131361906;
        public static final int MyWidget2_AdapterView = 2131361907;
        public static final int MyWidget2_BottomButton = 2131361908;
        public static final int MyWidget2_BottomButton_Green = 2131361909;
        public static final int MyWidget2_BottomButton_Highlight = 2131361910;
        public static final int MyWidget2_BottomButton_Normal = 2131361911;
        public static final int MyWidget2_BottomButton_Red = 2131361912;
        public static final int MyWidget2_CategoryHeaderText = 2131361913;
        public static final int MyWidget2_CheckBox = 2131361914;
        public static final int MyWidget2_CheckBox_NoText = 2131361915;
        public static final int MyWidget2_CheckBox_Small = 2131361916;
        public static final int MyWidget2_CommonDialog_Animation = 2131361917;
        public static final int MyWidget2_CommonDialogListText = 2131361918;
        public static final int MyWidget2_CommonDialogListText_Multiline = 2131361919;
        public static final int MyWidget2_DialogTitleBarText = 2131361920;
        public static final int MyWidget2_Divider = 2131361921;
        public static final int MyWidget2_Divider_Horizontal = 2131361922;
        public static final int MyWidget2_Divider_Horizontal_Card = 2131361923;
        public static final int MyWidget2_Divider_Horizontal_WithMargin = 2131361924;
        public static final int MyWidget2_Divider_Vertical = 2131361925;
        public static final int MyWidget2_DotTips = 2131361926;
        public static final int MyWidget2_DxPageTipsLayout = 2131361927;
        public static final int MyWidget2_DxPageTipsLayout_Green = 2131361928;
        public static final int MyWidget2_DxPageTipsLayout_Red = 2131361929;
        public static final int MyWidget2_DxPageTipsText = 2131361930;
        /**
         * This value, 2131361794, sits well below MyWidget2_DxPageTipsText (2131361930) and
         * MyWidget2_ExpandableListView (2131361931) around it; it is correct as long as it matches
         * the packaged table, whatever its neighbours hold.
         */
        public static final int MyWidget2_EditText = 2131361794;
        public static final int MyWidget2_ExpandableListView = 2131361931;
        public static final int MyWidget2_GridView = 2131361932;
        public static final int MyWidget2_HeaderTextViewShadow = 2131361933;
        public static final int MyWidget2_InfoBarLayout = 2131361934;
        public static final int MyWidget2_InfoBarText = 2131361935;
        public static final int MyWidget2_ListActionPanel = 2131361936;
        public static final int MyWidget2_ListActionStatus = 2131361937;
        public static final int MyWidget2_ListHeaderText = 2131361938;
        public static final int MyWidget2_ListHeaderText_Layout = 2131361939;
        public static final int MyWidget2_ListView = 2131361940;
        public static final int MyWidget2_ListView_Card = 2131361941;
        public static final int MyWidget2_ListViewButton = 2131361942;
        public static final int MyWidget2_ListViewItem = 2131361943;
        public static final int MyWidget2_ListViewItem_Card = 2131361944;
        public static final int MyWidget2_ListViewItem_Card_WithBorder = 2131361945;
        public static final int MyWidget2_ListViewItem_MsgBox = 2131361946;
        public static final int MyWidget2_ListViewItemAppIcon = 2131361947;
        public static final int MyWidget2_ListViewItemTextBottom = 2131361948;
        public static final int MyWidget2_ListViewItemTextCenter = 2131361949;
        public static final int MyWidget2_ListViewItemTextTop = 2131361950;
        public static final int MyWidget2_ModuleListItemIcon = 2131361951;
        public static final int MyWidget2_ModulePageMargin = 2131361952;
        public static final int MyWidget2_Notification = 2131361953;
        public static final int MyWidget2_Notification_Area = 2131361954;
        /**
         * Each Compat-suffixed notification style has an ID separate from the plain one:
         * MyWidget2_Notification_Area is 2131361954, MyWidget2_Notification_AreaCompat is
         * 2131361795. Code choosing between them must name the field explicitly.
         */
        public static final int MyWidget2_Notification_AreaCompat = 2131361795;
        public static final int MyWidget2_Notification_Body = 2131361955;
        public static final int MyWidget2_Notification_BodyCompat = 2131361796;
        public static final int MyWidget2_Notification_Divider = 2131361956;
        public static final int MyWidget2_Notification_DividerCompat = 2131361797;
        public static final int MyWidget2_Notification_LeftArea = 2131361957;
        public static final int MyWidget2_Notification_LeftArea_Icon = 2131361958;
        public static final int MyWidget2_Notification_LeftIcon = 2131361959;
        public static final int MyWidget2_Notification_Text = 2131361960;
        public static final int MyWidget2_Notification_Text_Bottom = 2131361961;
        /**
         * Likewise Text_Bottom (2131361961) and Text_BottomCompat (2131361798), and Text_Top
         * (2131361962) and Text_TopCompat (2131361799), are separate IDs.
         */
        public static final int MyWidget2_Notification_Text_BottomCompat = 2131361798;
        public static final int MyWidget2_Notification_Text_Top = 2131361962;
        public static final int MyWidget2_Notification_Text_TopCompat = 2131361799;
        public static final int MyWidget2_PageBottomButtonLayout = 2131361963;
        public static final int MyWidget2_PageBottomButtonLayoutNoBackground = 2131361964;
        public static final int MyWidget2_PageBottomButtonLayoutNoBackground_Red = 2131361965;
        public static final int MyWidget2_PageHeaderButton = 2131361966;
        public static final int MyWidget2_PageHeaderButton_Blue = 2131361967;
        public static final int MyWidget2_PageTipsText = 2131361968;
        public static final int MyWidget2_PickSelectView = 2131361969;
        public static final int MyWidget2_ProgressBarBlueButton = 2131361970;
        public static final int MyWidget2_ProgressBarGreenButton = 2131361971;
        public static final int MyWidget2_ProgressBarMain = 2131361972;
        public static final int MyWidget2_ProgressBarNoCorner = 2131361973;
        public static final int MyWidget2_ProgressBarNotification = 2131361974;
        public static final int MyWidget2_RadioButton = 2131361975;
        public static final int MyWidget2_RadioButton_NoText = 2131361976;
        /**
         * The RoundButton variants (2131361977 to 2131361984) are separate styles; each suffix is
         * part of its field name only, and no variant is computed from MyWidget2_RoundButton.
         */
        public static final int MyWidget2_RoundButton = 2131361977;
        public static final int MyWidget2_RoundButton_Green = 2131361978;
        public static final int MyWidget2_RoundButton_Highlight = 2131361979;
        public static final int MyWidget2_RoundButton_Normal = 2131361980;
        public static final int MyWidget2_RoundButton_Red = 2131361981;
        public static final int MyWidget2_RoundButton_SpaceRed = 2131361982;
        public static final int MyWidget2_RoundButton_SpecialGreen = 2131361983;
        public static final int MyWidget2_RoundButton_Translucent = 2131361984;
        public static final int MyWidget2_ScrollView = 2131361985;
        public static final int MyWidget2_Seekbar = 2131361986;
        public static final int MyWidget2_SeekbarTitleName = 2131361987;
        public static final int MyWidget2_SeekbarTitleSize = 2131361988;
        public static final int MyWidget2_SettingsGroup = 2131361989;
        public static final int MyWidget2_SettingsGroupTitle = 2131361990;
        public static final int MyWidget2_SettingsGroupTitleLinearLayout = 2131361991;
        public static final int MyWidget2_SettingsPageMargin = 2131361992;
        public static final int MyWidget2_ShareButton = 2131361993;
        public static final int MyWidget2_SmallButton = 2131361994;
        public static final int MyWidget2_SmallButton_White = 2131361995;
        public static final int MyWidget2_SmallMark = 2131361996;
        public static final int MyWidget2_SmallMark_Blue = 2131361997;
        public static final int MyWidget2_SmallMark_Green = 2131361998;
        public static final int MyWidget2_SmallMark_New = 2131361999;
        public static final int MyWidget2_SmallMark_Red = 2131362000;
        public static final int MyWidget2_SmallMark_Yellow = 2131362001;
        public static final int MyWidget2_SmallTagText = 2131362002;
        public static final int MyWidget2_TabText = 2131362003;
        public static final int MyWidget2_TextTips = 2131362004;
        public static final int MyWidget2_TextTips_Green = 2131362005;
        public static final int MyWidget2_TextTips_Red = 2131362006;
        public static final int MyWidget2_TitleBar = 2131362007;
        public static final int MyWidget2_TitleBarText = 2131362008;
        public static final int MyWidget2_ToggleButton = 2131362009;
        public static final int MyWidget2_TrashCleanButton = 2131362010;
        public static final int MyWidget2_TrashCleanTextViewShadow = 2131362011;
        public static final int MyWidget2_WifiSpeedShadow = 2131362012;
        /**
         * The YP_ prefix is upper-case, unlike the other style fields; Java identifiers are
         * case-sensitive, so callers must write it exactly this way.
         */
        public static final int YP_MyWidget_ListView = 2131362018;
        /**
         * The TextAppearance_Compat_Notification IDs are not monotonic in declaration order: Line2
         * (2131362016) and Line2_Media (2131362017) sit between Info_Media (2131361802) and Media
         * (2131361803).
         */
        public static final int TextAppearance_Compat_Notification = 2131361800;
        public static final int TextAppearance_Compat_Notification_Info = 2131361801;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131361802;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131362016;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131362017;
        public static final int TextAppearance_Compat_Notification_Media = 2131361803;
        public static final int TextAppearance_Compat_Notification_Time = 2131361804;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131361805;
        public static final int TextAppearance_Compat_Notification_Title = 2131361806;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131361807;
        /**
         * The two Widget_Compat entries close the style list and share their value range with the
         * Compat text appearances above.
         */
        public static final int Widget_Compat_NotificationActionContainer = 2131361808;
        public static final int Widget_Compat_NotificationActionText = 2131361809;
    }

    /**
     * IDs of string resources: each field names a string, not its text, so showing it needs a
     * lookup through the resources; concatenating the int into a String would print its digits.
     * Fields are listed alphabetically and grouped by prefix by convention only; the compiler
     * enforces nothing about prefixes.
     */
    public static final class StringResources {
        /**
         * The acc_card_ trio (2131165246 to 2131165248) is followed by acc_percent_unit,
         * acc_string_0, acc_string_B and acc_time_unit, one apart each; nothing in code ties these
         * values together.
         */
        public static final int acc_card_button_text = 2131165246;
        public static final int acc_card_msg = 2131165247;
        public static final int acc_card_title = 2131165248;
        public static final int acc_percent_unit = 2131165249;
        /**
         * acc_string_0 and acc_string_B end in a single character that is part of the identifier;
         * space_string_0 and space_string_M further down are again distinct values.
         */
        public static final int acc_string_0 = 2131165250;
        public static final int acc_string_B = 2131165251;
        public static final int acc_time_unit = 2131165252;
        /**
         * app_memory (2131165285) and app_name (2131165286) are neighbours in value;
         * superacc_dialog_app_memory is another field with its own ID, so the shared word in the
         * names links nothing.
         */
        public static final int app_memory = 2131165285;
        public static final int app_name = 2131165286;
        public static final int app_sort_dialog_default = 2131165295;
        public static final int app_sort_dialog_name = 2131165296;
        public static final int application_not_available = 2131165314;
        public static final int authority_btn_enable = 2131165348;
        public static final int back = 2131165361;
        public static final int baiduguard_paysecurity_tips = 2131165365;
        public static final int baiduguard_tips = 2131165366;
        public static final int bd_assist_guide_btn_desc = 2131165367;
        public static final int bd_assist_guide_main_title = 2131165368;
        public static final int bd_assist_guide_sub_title = 2131165369;
        public static final int bd_assist_guide_titlebar = 2131165370;
        public static final int card_btn_downloading = 2131165380;
        public static final int card_btn_installing = 2131165381;
        public static final int card_btn_text = 2131165384;
        /**
         * The common_ strings form the largest block. Each is a separate field, so a caller
         * picking common_back (2131165400) or back (2131165361) gets two different resources.
         */
        public static final int common_allow = 2131165398;
        public static final int common_apply = 2131165399;
        public static final int common_back = 2131165400;
        public static final int common_cancel = 2131165402;
        public static final int common_category = 2131165404;
        public static final int common_clean = 2131165405;
        /**
         * common_clean (2131165405) and common_clean_with_num (2131165406) are distinct resources;
         * choosing one over the other changes which string is fetched, and this class formats
         * nothing itself.
         */
        public static final int common_clean_with_num = 2131165406;
        public static final int common_clear_empty = 2131165407;
        public static final int common_color_text_green = 2131165408;
        public static final int common_color_text_red = 2131165409;
        public static final int common_delete = 2131165410;
        public static final int common_details = 2131165411;
        public static final int common_detecting = 2131165412;
        public static final int common_dialog_title_tip = 2131165413;
        public static final int common_download = 2131165414;
        public static final int common_edit = 2131165416;
        public static final int common_email_client_not_found = 2131165417;
        public static final int common_enable = 2131165418;
        public static final int common_end = 2131165419;
        public static final int common_exit = 2131165420;
        public static final int common_failure = 2131165421;
        public static final int common_finish = 2131165422;
        public static final int common_forbid = 2131165423;
        public static final int common_help_error = 2131165424;
        /**
         * common_html_br is an ID like any other here; whatever its string contains lives in the
         * resource it names, not in this int.
         */
        public static final int common_html_br = 2131165425;
        public static final int common_ignore = 2131165426;
        public static final int common_info_apk_occupy = 2131165427;
        public static final int common_info_apk_size = 2131165428;
        public static final int common_info_apk_version = 2131165429;
        public static final int common_info_storage_all_buildin_external = 2131165430;
        public static final int common_info_storage_all_sd = 2131165431;
        public static final int common_info_storage_internal_only = 2131165432;
        public static final int common_install = 2131165433;
        public static final int common_install_action_continue = 2131165434;
        /**
         * The common_install_ entries run from 2131165433 to 2131165446 in one block; adding a
         * field between them changes none of the existing values, since every value is a literal
         * rather than an offset from its neighbour.
         */
        public static final int common_install_apk_file_parse_error = 2131165435;
        public static final int common_install_apk_not_found = 2131165436;
        public static final int common_install_apk_not_found_and_redownload = 2131165437;
        public static final int common_install_inconsistent_cert_prompt = 2131165438;
        public static final int common_install_permission_dismiss = 2131165439;
        public static final int common_install_permission_grand = 2131165440;
        public static final int common_install_permission_message = 2131165441;
        public static final int common_install_state_installing_ticker = 2131165442;
        public static final int common_install_state_installing_with_dot = 2131165443;
        public static final int common_install_state_success_message = 2131165444;
        public static final int common_install_state_success_ticker = 2131165445;
        public static final int common_install_system_app_inconsistent_cert = 2131165446;
        public static final int common_installing = 2131165447;
        public static final int common_know = 2131165448;
        public static final int common_know_timing = 2131165449;
        public static final int common_loading = 2131165450;
        public static final int common_loading_2 = 2131165451;
        public static final int common_loading_short = 2131165452;
        public static final int common_loading_with_percent = 2131165453;
        public static final int common_manage = 2131165454;
        public static final int common_move = 2131165455;
        public static final int common_msg_app_cannot_launch = 2131165456;
        public static final int common_msg_app_cannot_launch_freezed = 2131165457;
        public static final int common_msg_beta_tips = 2131165458;
        public static final int common_msg_click_view_details = 2131165459;
        /**
         * common_msg_no_network_available (2131165460), msg_no_network_availabel (2131165803) and
         * yp_net_not_available (2131166618) are separate fields with different values; the name a
         * caller picks decides which resource it gets.
         */
        public static final int common_msg_no_network_available = 2131165460;
        public static final int common_msg_no_prompt_again = 2131165461;
        public static final int common_msg_no_requried_apps = 2131165462;
        public static final int common_msg_root_dialog_tips = 2131165463;
        public static final int common_network_settings = 2131165464;
        public static final int common_next = 2131165465;
        public static final int common_no = 2131165466;
        public static final int common_no_network_click_refresh = 2131165467;
        public static final int common_ok = 2131165468;
        public static final int common_onekey_clean = 2131165469;
        public static final int common_onekey_clean_with_num = 2131165470;
        public static final int common_open = 2131165471;
        public static final int common_open_tips = 2131165472;
        public static final int common_optimize = 2131165473;
        public static final int common_percent = 2131165474;
        public static final int common_pick_hint = 2131165475;
        public static final int common_processing = 2131165476;
        public static final int common_recovery = 2131165477;
        public static final int common_refresh = 2131165478;
        public static final int common_remove = 2131165479;
        public static final int common_restore = 2131165480;
        public static final int common_review_details = 2131165481;
        public static final int common_safe = 2131165482;
        public static final int common_saveflow = 2131165483;
        public static final int common_select_all = 2131165484;
        public static final int common_send = 2131165485;
        public static final int common_settings = 2131165486;
        public static final int common_settings_go = 2131165487;
        public static final int common_share = 2131165488;
        public static final int common_skip = 2131165489;
        public static final int common_sort = 2131165490;
        public static final int common_start = 2131165491;
        public static final int common_state_not_supported = 2131165492;
        /**
         * common_state_off (2131165493) and common_state_on (2131165494), like common_switch_off
         * and common_switch_on (2131165499 and 2131165500), are adjacent pairs. Adding one to the
         * off ID happens to give the on ID today, but that depends on the current values and
         * breaks if either changes, so name each field.
         */
        public static final int common_state_off = 2131165493;
        public static final int common_state_on = 2131165494;
        public static final int common_state_supported = 2131165495;
        public static final int common_status = 2131165496;
        public static final int common_stop = 2131165497;
        public static final int common_success = 2131165498;
        public static final int common_switch_off = 2131165499;
        public static final int common_switch_on = 2131165500;
        public static final int common_switch_temporary_not_off = 2131165501;
        public static final int common_system_setting = 2131165502;
        public static final int common_time_hour = 2131165503;
        public static final int common_time_minute = 2131165504;
        public static final int common_time_second = 2131165505;
        public static final int common_tip_new = 2131165506;
        public static final int common_toast_tips = 2131165507;
        public static final int common_uninstall = 2131165509;
        public static final int common_update = 2131165510;
        public static final int common_update_now = 2131165511;
        public static final int common_wait = 2131165512;
        public static final int common_waiting = 2131165513;
        public static final int common_yes = 2131165514;
        /**
         * copied_file_name (2131165521) and copied_file_name_2 (2131165522): a _2 suffix marks
         * another resource, not a variant computed from the first; the same holds for
         * filemanager_memory_title_2 and superacc_total_selected_process_2 further down.
         */
        public static final int copied_file_name = 2131165521;
        public static final int copied_file_name_2 = 2131165522;
        public static final int copy_button = 2131165523;
        public static final int dashi_hot_item_tip = 2131165527;
        public static final int dashi_new_function_tip = 2131165528;
        public static final int default_space_unit = 2131165533;
        public static final int detail_guide_title = 2131165556;
        /**
         * The detail_guide_txt_ fields carry two numeric parts in their names, but they are plain
         * identifiers; code that wants one must name it directly, since Java offers no way to
         * reach these constants from a composed name short of reflection.
         */
        public static final int detail_guide_txt_1_0 = 2131165557;
        public static final int detail_guide_txt_1_1 = 2131165558;
        public static final int detail_guide_txt_1_2 = 2131165559;
        public static final int detail_guide_txt_1_3 = 2131165560;
        public static final int detail_guide_txt_2_0 = 2131165561;
        public static final int detail_guide_txt_2_1 = 2131165562;
        public static final int detail_guide_txt_2_2 = 2131165563;
        public static final int detail_guide_txt_2_3 = 2131165564;
        public static final int detail_guide_txt_open = 2131165565;
        /**
         * The download_ and downloading_ strings are separate from the update_download_ block
         * further down; similar words in the names imply no shared value.
         */
        public static final int download_install_permission_fail = 2131165593;
        public static final int download_install_permission_grand = 2131165594;
        public static final int download_nf_download_label = 2131165596;
        public static final int download_nf_end_failed = 2131165597;
        public static final int download_nf_end_label = 2131165598;
        public static final int download_nf_end_success = 2131165599;
        public static final int downloading_app = 2131165605;
        /**
         * Several dx_auth_permission_ entries come in pairs whose second member ends in _eng, such
         * as camera (2131165611) and camera_eng (2131165612); each member is its own resource, and
         * callers choose between them by field name.
         */
        public static final int dx_auth_permission_btn = 2131165610;
        public static final int dx_auth_permission_camera = 2131165611;
        public static final int dx_auth_permission_camera_eng = 2131165612;
        public static final int dx_auth_permission_combine = 2131165613;
        public static final int dx_auth_permission_combine_end = 2131165614;
        public static final int dx_auth_permission_contacts = 2131165615;
        public static final int dx_auth_permission_contacts_eng = 2131165616;
        public static final int dx_auth_permission_desc_settings = 2131165617;
        public static final int dx_auth_permission_desc_storage = 2131165618;
        public static final int dx_auth_permission_location = 2131165619;
        public static final int dx_auth_permission_location_eng = 2131165620;
        public static final int dx_auth_permission_phone = 2131165621;
        public static final int dx_auth_permission_phone_eng = 2131165622;
        public static final int dx_auth_permission_setting = 2131165623;
        public static final int dx_auth_permission_sms = 2131165624;
        public static final int dx_auth_permission_sms_eng = 2131165625;
        public static final int dx_auth_permission_storage = 2131165626;
        public static final int dx_auth_permission_storage_eng = 2131165627;
        public static final int dx_auth_permission_title = 2131165628;
        /**
         * dxbs_guide_ and bd_assist_guide_ both list btn_desc, main_title, sub_title and titlebar,
         * with different values (2131165629–2131165632 against 2131165367–2131165370); matching
         * suffixes give no shared IDs.
         */
        public static final int dxbs_guide_btn_desc = 2131165629;
        public static final int dxbs_guide_main_title = 2131165630;
        public static final int dxbs_guide_sub_title = 2131165631;
        public static final int dxbs_guide_titlebar = 2131165632;
        /**
         * The error_ strings cover copying, deleting, moving and renaming in separate fields;
         * nothing here maps an operation to a message, so a caller reporting a failure must pick
         * the field itself.
         */
        public static final int error_copying_file = 2131165637;
        public static final int error_deleting_child_file = 2131165638;
        public static final int error_deleting_file = 2131165639;
        public static final int error_deleting_folder = 2131165640;
        public static final int error_file_does_not_exists = 2131165641;
        public static final int error_moving_file = 2131165642;
        public static final int error_moving_folder = 2131165643;
        public static final int error_renaming_file = 2131165644;
        public static final int error_renaming_folder = 2131165645;
        public static final int feedback_send_fail = 2131165683;
        /**
         * The file_ and folder_ result strings pair up by action, such as file_moved (2131165693)
         * and folder_moved (2131165710), but they are not adjacent in value.
         */
        public static final int file_batch_delete_warning = 2131165689;
        public static final int file_copied = 2131165690;
        public static final int file_deleted = 2131165691;
        public static final int file_manage_operate = 2131165692;
        public static final int file_moved = 2131165693;
        public static final int file_renamed = 2131165694;
        public static final int filemanager_memory_title = 2131165695;
        public static final int filemanager_memory_title_2 = 2131165696;
        public static final int flash_light_guide_toast_tips_success = 2131165702;
        /**
         * The flash_screen_text fields mix one- and two-part numeric suffixes (text1_1, text1_2,
         * text2, text3, text4_1, text4_2); each is a separate resource.
         */
        public static final int flash_screen_text1_1 = 2131165703;
        public static final int flash_screen_text1_2 = 2131165704;
        public static final int flash_screen_text2 = 2131165705;
        public static final int flash_screen_text3 = 2131165706;
        public static final int flash_screen_text4_1 = 2131165707;
        public static final int flash_screen_text4_2 = 2131165708;
        public static final int folder_deleted = 2131165709;
        public static final int folder_moved = 2131165710;
        public static final int folder_renamed = 2131165711;
        public static final int guide_join_free_now = 2131165721;
        public static final int guide_payment_paysecurity_clause_text = 2131165722;
        public static final int guide_start = 2131165723;
        public static final int guide_start_claims = 2131165724;
        public static final int http_status_error = 2131165727;
        /**
         * install_weisi_failure (2131165757) and yp_install_weisi_failure (2131166615) are
         * distinct resources with matching suffixes; the prefix decides which one a caller gets.
         */
        public static final int install_weisi_failure = 2131165757;
        public static final int install_weisi_sucess = 2131165758;
        public static final int installer_not_found = 2131165761;
        public static final int installing_app = 2131165763;
        public static final int main_avtivity_phone_acc = 2131165788;
        public static final int menu_copy = 2131165795;
        public static final int menu_move = 2131165796;
        public static final int menu_open = 2131165797;
        public static final int menu_rename = 2131165798;
        public static final int mobile_pay = 2131165800;
        public static final int move_button = 2131165801;
        /**
         * Field names are used verbatim by callers, including any unusual spellings such as this
         * one; renaming a field breaks every reference to it at compile time.
         */
        public static final int msg_no_network_availabel = 2131165803;
        public static final int msg_protect = 2131165804;
        public static final int new_feature_prefs_create_shrotcut = 2131165818;
        public static final int new_feature_prefs_float_window_desc_off = 2131165819;
        public static final int new_feature_prefs_float_window_desc_on = 2131165820;
        public static final int new_feature_prefs_float_window_title = 2131165821;
        public static final int new_feature_prefs_status_bar_title = 2131165822;
        public static final int new_feature_prefs_statusbar_desc_off = 2131165823;
        public static final int new_feature_prefs_statusbar_desc_on = 2131165824;
        public static final int new_feature_prefs_title = 2131165825;
        public static final int new_splash_screen_enter = 2131165826;
        public static final int new_splash_screen_start = 2131165827;
        public static final int new_splash_screen_start_prize_tip = 2131165828;
        public static final int new_splash_screen_start_with_prize = 2131165829;
        public static final int newmessage = 2131165831;
        /**
         * The nm_channel_ entries are four separate string IDs, 2131165839 to 2131165842.
         */
        public static final int nm_channel_common = 2131165839;
        public static final int nm_channel_download = 2131165840;
        public static final int nm_channel_notification = 2131165841;
        public static final int nm_channel_notify = 2131165842;
        public static final int no_wifi = 2131165848;
        public static final int normal_process = 2131165850;
        /**
         * The notification_ strings make a long block; several are numbered (status_icon_text1 to
         * text3) or come in sets (theme_black, theme_blue and so on), each with its own ID, so any
         * list of them must be built field by field.
         */
        public static final int notification_acc = 2131165853;
        public static final int notification_anticall = 2131165855;
        public static final int notification_antisms = 2131165856;
        public static final int notification_antismscall = 2131165857;
        public static final int notification_app_icon_text = 2131165858;
        public static final int notification_apps = 2131165859;
        public static final int notification_feedback_switch = 2131165860;
        public static final int notification_flash_light_guide_toast_tips = 2131165861;
        public static final int notification_flashlight = 2131165862;
        public static final int notification_float_acc_clean_ok = 2131165863;
        public static final int notification_float_acc_clean_process = 2131165864;
        public static final int notification_float_acc_ing = 2131165865;
        public static final int notification_float_acc_memory = 2131165866;
        public static final int notification_flow_left = 2131165867;
        public static final int notification_flow_monitor = 2131165868;
        public static final int notification_flow_over = 2131165869;
        public static final int notification_flow_setting = 2131165870;
        public static final int notification_fun_thing = 2131165872;
        public static final int notification_function_category = 2131165873;
        public static final int notification_function_content = 2131165874;
        public static final int notification_function_summary = 2131165875;
        public static final int notification_group_question = 2131165876;
        public static final int notification_group_show_swtich = 2131165877;
        public static final int notification_hot = 2131165878;
        public static final int notification_hotapp_dlg_btn1 = 2131165879;
        public static final int notification_hotapp_dlg_btn2 = 2131165880;
        public static final int notification_hotapp_dlg_title = 2131165881;
        public static final int notification_hotapp_triangle = 2131165882;
        public static final int notification_more = 2131165883;
        public static final int notification_optimize_now = 2131165884;
        public static final int notification_setting_guide = 2131165887;
        public static final int notification_setting_qa = 2131165888;
        public static final int notification_setting_qa_title = 2131165889;
        public static final int notification_setting_question_answer = 2131165890;
        public static final int notification_setting_status_icon_text1 = 2131165891;
        public static final int notification_setting_status_icon_text2 = 2131165892;
        public static final int notification_setting_status_icon_text3 = 2131165893;
        public static final int notification_setting_title = 2131165894;
        public static final int notification_show_switch = 2131165895;
        public static final int notification_slogan = 2131165896;
        public static final int notification_space_clear = 2131165897;
        public static final int notification_statusbar_category = 2131165898;
        public static final int notification_statusbar_optimizer_logo = 2131165899;
        public static final int notification_statusbar_power_logo = 2131165900;
        /**
         * The notification_theme_ fields run from 2131165901 to 2131165907 in name order (black,
         * blue, category, default, green, pink, white); category sits inside that run, so code
         * walking the numeric range would include it along with the others.
         */
        public static final int notification_theme_black = 2131165901;
        public static final int notification_theme_blue = 2131165902;
        public static final int notification_theme_category = 2131165903;
        public static final int notification_theme_default = 2131165904;
        public static final int notification_theme_green = 2131165905;
        public static final int notification_theme_pink = 2131165906;
        public static final int notification_theme_white = 2131165907;
        public static final int notification_toast_apply = 2131165908;
        public static final int notification_toast_fun_disabled = 2131165909;
        public static final int notification_toast_fun_enabled = 2131165910;
        public static final int notification_toast_statusbar_closed = 2131165911;
        public static final int notification_toast_statusbar_opened = 2131165912;
        /**
         * percent (2131165944), common_percent (2131165474) and acc_percent_unit (2131165249) are
         * unrelated values.
         */
        public static final int percent = 2131165944;
        /**
         * The pref_ block jumps to 2131166092 after percent's 2131165944; gaps between values
         * carry no meaning for callers.
         */
        public static final int pref_acc_column_function_setting = 2131166092;
        public static final int pref_acc_column_lock_screen = 2131166093;
        public static final int pref_auto_acc_by_lock_screen_subtitle = 2131166094;
        public static final int pref_auto_acc_by_lock_screen_title = 2131166095;
        public static final int pref_auto_acc_by_unlock_screen_subtitle = 2131166096;
        public static final int pref_auto_acc_by_unlock_screen_title = 2131166097;
        public static final int pref_low_power_monitor_subtitle = 2131166098;
        public static final int pref_low_power_monitor_title = 2131166099;
        public static final int pref_superacc_battery_des = 2131166100;
        public static final int pref_superacc_mem_des = 2131166101;
        public static final int pref_superacc_scanning = 2131166102;
        /**
         * process_shortcut_name and shortcuttool_folder_title_hint share words but are unrelated
         * IDs, as are the process_ and stop_ strings that sit near one another in value.
         */
        public static final int process_add_white_list = 2131166105;
        public static final int process_empty = 2131166106;
        public static final int process_notify = 2131166107;
        public static final int process_shortcut_name = 2131166108;
        public static final int rationale_ask = 2131166120;
        public static final int really_delete = 2131166123;
        /**
         * root_tools and root_tools_size_version are two separate IDs, 2131166213 and 2131166214.
         */
        public static final int root_tools = 2131166213;
        public static final int root_tools_size_version = 2131166214;
        public static final int running_status = 2131166217;
        public static final int send_not_available = 2131166228;
        public static final int shortcuttool_folder_title_hint = 2131166258;
        /**
         * The space_ block is the largest single range, from 2131166261 to 2131166344; entries
         * such as space_group_title_ and space_subitem_title_ share words but each is a separate
         * resource.
         */
        public static final int space_card_btn = 2131166261;
        public static final int space_card_message = 2131166262;
        public static final int space_card_qq_message = 2131166263;
        public static final int space_card_qq_title = 2131166264;
        public static final int space_card_title = 2131166265;
        public static final int space_cease = 2131166266;
        public static final int space_clean_apk_trash_detail_add_white_list = 2131166267;
        public static final int space_clean_apk_trash_detail_apk_path = 2131166268;
        public static final int space_clean_apk_trash_detail_apk_size = 2131166269;
        public static final int space_clean_apk_trash_detail_apk_version = 2131166270;
        public static final int space_clean_apk_trash_detail_ok = 2131166271;
        public static final int space_clean_apk_trash_detail_title = 2131166272;
        public static final int space_clean_cancel_cleaning_prompt = 2131166273;
        /**
         * space_clean_cancel_cleaning_prompt and space_clean_cancel_scanning_prompt differ by one
         * word and by one in value; picking the wrong one compiles cleanly.
         */
        public static final int space_clean_cancel_scanning_prompt = 2131166274;
        public static final int space_clean_cease = 2131166275;
        public static final int space_clean_continue = 2131166276;
        public static final int space_clean_delete_effect_default = 2131166277;
        public static final int space_clean_fast_tips = 2131166278;
        public static final int space_clean_finish = 2131166279;
        public static final int space_clean_guide_acc_phone = 2131166280;
        public static final int space_clean_guide_phone_acc = 2131166281;
        public static final int space_clean_guide_phone_acc_best = 2131166282;
        public static final int space_clean_new_function_guide = 2131166283;
        public static final int space_clean_no_enough_space = 2131166284;
        public static final int space_clean_thumbnail_tip = 2131166285;
        public static final int space_clean_tip_deep_app_trash_tip_tick = 2131166286;
        public static final int space_clean_tip_text2 = 2131166287;
        public static final int space_clean_tip_text3 = 2131166288;
        public static final int space_clean_tip_text5 = 2131166289;
        public static final int space_clean_tip_text6 = 2131166290;
        public static final int space_clean_user_education_find_out = 2131166291;
        public static final int space_clean_user_education_text = 2131166292;
        public static final int space_clean_user_month_report_find_out = 2131166293;
        public static final int space_clean_user_month_report_text = 2131166294;
        public static final int space_clean_with_no_num = 2131166295;
        public static final int space_clear_title = 2131166296;
        public static final int space_common_msg_no_sdcard_when_clean = 2131166297;
        public static final int space_continue = 2131166298;
        public static final int space_continue_clear_with_num = 2131166299;
        public static final int space_fast_clean_num = 2131166300;
        public static final int space_fast_select_num = 2131166301;
        public static final int space_files_clean_history_total = 2131166302;
        public static final int space_files_clean_total = 2131166303;
        public static final int space_files_scan_cmment3 = 2131166304;
        public static final int space_files_scan_going = 2131166305;
        public static final int space_files_scan_stop = 2131166306;
        public static final int space_files_scan_stopping = 2131166307;
        /**
         * The space_group_item_apk_ entries (broken, installed, old) are distinct from the
         * space_group_title_ entries, which run from 2131166312 to 2131166322.
         */
        public static final int space_group_item_apk_broken = 2131166308;
        public static final int space_group_item_apk_installed = 2131166309;
        public static final int space_group_item_apk_old = 2131166310;
        public static final int space_group_item_file_count = 2131166311;
        public static final int space_group_title = 2131166312;
        public static final int space_group_title_apk_clean = 2131166313;
        public static final int space_group_title_app_cache = 2131166314;
        public static final int space_group_title_app_data = 2131166315;
        public static final int space_group_title_large_files = 2131166316;
        public static final int space_group_title_memory_trash = 2131166317;
        public static final int space_group_title_others = 2131166318;
        public static final int space_group_title_system_trash = 2131166319;
        public static final int space_group_title_temp_files = 2131166320;
        public static final int space_group_title_uninstalled = 2131166321;
        public static final int space_group_title_useless_apk = 2131166322;
        public static final int space_item_title_empty_folder = 2131166323;
        public static final int space_item_title_log = 2131166324;
        public static final int space_item_title_system_cache = 2131166325;
        public static final int space_item_title_temp_files = 2131166326;
        public static final int space_item_title_thumbnail = 2131166327;
        public static final int space_no_slecet_tip = 2131166328;
        public static final int space_onekey_clean_with_num = 2131166329;
        public static final int space_preview_close = 2131166330;
        public static final int space_preview_tip = 2131166331;
        public static final int space_preview_title = 2131166332;
        public static final int space_preview_vie_detail = 2131166333;
        public static final int space_start_scan_tip = 2131166334;
        public static final int space_storage_clear = 2131166335;
        public static final int space_storage_clear_with_num = 2131166336;
        public static final int space_string_0 = 2131166337;
        public static final int space_string_M = 2131166338;
        /**
         * The space_subitem_title_ entries repeat name parts of space_group_title_ ones
         * (app_cache, app_data, system_cache) with different IDs, for example 2131166339 against
         * 2131166314 for app_cache.
         */
        public static final int space_subitem_title_app_cache = 2131166339;
        public static final int space_subitem_title_app_data = 2131166340;
        public static final int space_subitem_title_default = 2131166341;
        public static final int space_subitem_title_system_cache = 2131166342;
        public static final int space_subitem_title_uninstalled_app = 2131166343;
        public static final int space_total_size_desp_fast_clean = 2131166344;
        public static final int splash_copyright = 2131166345;
        public static final int splash_screen_v6_login = 2131166347;
        /**
         * status_bar_notification_info_overflow is 2131165184, far below every other string here;
         * its value is fixed by the packaged table, not by its place in this list.
         */
        public static final int status_bar_notification_info_overflow = 2131165184;
        public static final int stop_process = 2131166361;
        public static final int stop_process_text = 2131166362;
        public static final int stop_succeed = 2131166363;
        public static final int stop_with_count = 2131166364;
        public static final int super_model = 2131166368;
        /**
         * The superacc_ block runs from 2131166381 to 2131166407 in name order;
         * superacc_screen_unlock_entend_time has _hour and _min siblings with their own IDs.
         */
        public static final int superacc_acc_noneed = 2131166381;
        public static final int superacc_acc_progress = 2131166382;
        public static final int superacc_acc_speed_up = 2131166383;
        public static final int superacc_clean_process_count = 2131166384;
        public static final int superacc_core_process = 2131166385;
        public static final int superacc_core_result_header = 2131166386;
        public static final int superacc_dialog_add_white = 2131166387;
        public static final int superacc_dialog_app_memory = 2131166388;
        public static final int superacc_dialog_clean = 2131166389;
        public static final int superacc_dialog_remove_white = 2131166390;
        public static final int superacc_kill_process_normal_text = 2131166391;
        public static final int superacc_kill_with_count = 2131166392;
        public static final int superacc_list_header = 2131166393;
        public static final int superacc_list_header_new = 2131166394;
        public static final int superacc_list_header_tips_unit = 2131166395;
        public static final int superacc_low_power_monitor_msg = 2131166396;
        public static final int superacc_low_power_monitor_title = 2131166397;
        public static final int superacc_no_process_kill = 2131166398;
        public static final int superacc_pro_count = 2131166399;
        public static final int superacc_process_details = 2131166400;
        public static final int superacc_screen_unlock_acc_toast = 2131166401;
        public static final int superacc_screen_unlock_entend_time = 2131166402;
        public static final int superacc_screen_unlock_entend_time_hour = 2131166403;
        public static final int superacc_screen_unlock_entend_time_min = 2131166404;
        public static final int superacc_title = 2131166405;
        public static final int superacc_total_selected_process = 2131166406;
        public static final int superacc_total_selected_process_2 = 2131166407;
        public static final int sys_process = 2131166420;
        public static final int task_man_settings = 2131166456;
        public static final int taskman_stop_tip = 2131166457;
        /**
         * The tk_ strings (2131166470–2131166481) include tk_add_white_list, while
         * process_add_white_list and superacc_dialog_add_white are other resources; the field name
         * decides which one is fetched.
         */
        public static final int tk_add_white_list = 2131166470;
        public static final int tk_authority_enable = 2131166471;
        public static final int tk_go_add_white_list = 2131166472;
        public static final int tk_msg_unprotect = 2131166473;
        public static final int tk_no_protected_app = 2131166474;
        public static final int tk_pref_protected_list = 2131166475;
        public static final int tk_process_kill_toast = 2131166476;
        public static final int tk_protected_top_tip = 2131166477;
        public static final int tk_remove_white_list = 2131166478;
        public static final int tk_suggestion = 2131166479;
        public static final int tk_usr_select = 2131166480;
        public static final int tk_weishi_default = 2131166481;
        public static final int tk_white_list_added = 2131166482;
        public static final int toast_no_settings = 2131166492;
        public static final int toolbox_download_error_nosdcard = 2131166500;
        public static final int toolbox_filemanger = 2131166501;
        public static final int trash_apk_unknown = 2131166508;
        public static final int trash_make_sure_large_file_delete = 2131166509;
        /**
         * The udpate_ and update_ prefixes are distinct identifiers and both exist, so a search by
         * one spelling misses the other.
         */
        public static final int udpate_downlaod_error_device_not_ready = 2131166511;
        public static final int udpate_download_error_checksum_failure = 2131166512;
        public static final int uninstaller_btn_uninstall = 2131166539;
        public static final int uninstaller_oldversion_message = 2131166540;
        public static final int unknown = 2131166547;
        /**
         * Each update_download_error_ variant is a separate resource; nothing in this class maps
         * an error condition to one of them.
         */
        public static final int update_download_cancel = 2131166552;
        public static final int update_download_continue = 2131166553;
        public static final int update_download_error_http = 2131166557;
        public static final int update_download_error_insuffient_space = 2131166558;
        public static final int update_download_error_no_network = 2131166559;
        public static final int update_download_error_retry_failed = 2131166560;
        public static final int update_download_error_unknown = 2131166561;
        public static final int update_download_error_wait_retry = 2131166562;
        public static final int update_download_message = 2131166563;
        public static final int update_install_message = 2131166564;
        public static final int update_market_select_tip = 2131166566;
        public static final int update_merket_update_server = 2131166567;
        public static final int update_msg_checking_updates = 2131166568;
        public static final int update_msg_network_busy = 2131166569;
        public static final int update_msg_no_updates = 2131166570;
        public static final int update_msg_normal_update = 2131166571;
        public static final int update_retry = 2131166574;
        public static final int update_title_checking_failure = 2131166576;
        public static final int update_title_download = 2131166577;
        public static final int update_title_download_error = 2131166578;
        public static final int update_title_update_tip = 2131166579;
        public static final int update_update_now = 2131166580;
        public static final int update_update_skip = 2131166581;
        public static final int use_now = 2131166585;
        /**
         * user_plan_agreement_url and user_plan_url hold string IDs, not addresses; the text
         * itself lives in the resource.
         */
        public static final int user_plan_agreement = 2131166590;
        public static final int user_plan_agreement_title = 2131166591;
        public static final int user_plan_agreement_url = 2131166592;
        public static final int user_plan_dashi = 2131166593;
        public static final int user_plan_details = 2131166594;
        public static final int user_plan_join_plan = 2131166595;
        public static final int user_plan_recommend = 2131166596;
        public static final int user_plan_title = 2131166597;
        public static final int user_plan_url = 2131166598;
        public static final int webview_error = 2131166603;
        public static final int weishi_app_name = 2131166604;
        public static final int wifi_unavailable = 2131166611;
        /**
         * The yp_ strings close the list; the yp_search_number_hot_ fields (bank, express, food,
         * taxi) hold consecutive IDs from 2131166624 to 2131166627.
         */
        public static final int yp_antispam_card_button = 2131166612;
        public static final int yp_antispam_card_msg = 2131166613;
        public static final int yp_antispam_card_title = 2131166614;
        public static final int yp_install_weisi_failure = 2131166615;
        public static final int yp_install_weisi_sucess = 2131166616;
        public static final int yp_more_numbers_detail = 2131166617;
        public static final int yp_net_not_available = 2131166618;
        public static final int yp_search_bar_hint = 2131166619;
        public static final int yp_search_number_empty = 2131166620;
        public static final int yp_search_number_history = 2131166621;
        public static final int yp_search_number_history_clear = 2131166622;
        public static final int yp_search_number_hot = 2131166623;
        public static final int yp_search_number_hot_bank = 2131166624;
        public static final int yp_search_number_hot_express = 2131166625;
        public static final int yp_search_number_hot_food = 2131166626;
        public static final int yp_search_number_hot_taxi = 2131166627;
        public static final int yp_useful_numbers = 2131166628;
        public static final int yp_wifi_unavailable = 2131166629;
    }

    /**
     * IDs of layout resources. Several names also appear in other nested classes with other
     * values, among them title, task_man_settings and yellow_page_item_detail_activity, so the
     * enclosing class is what tells a layout ID from a string or view ID of the same name.
     */
    public static final class LayoutResources {
        public static final int activity_web_browser = 2130903048;
        public static final int app_file_mgr_add_folder_dialog = 2130903053;
        public static final int dn_download_end_notification = 2130903085;
        public static final int dn_download_notificaition = 2130903086;
        /**
         * The dx_ layouts with a 2 suffix are separate resources from any unsuffixed neighbour,
         * for example dx_divider_vertical (2130903098) and dx_divider_vertical2 (2130903099).
         */
        public static final int dx_action_button2 = 2130903089;
        public static final int dx_auth_permission_dialog = 2130903090;
        public static final int dx_dialog2 = 2130903091;
        public static final int dx_dialog_buttons2 = 2130903092;
        public static final int dx_dialog_list_item_checkedtext2 = 2130903093;
        public static final int dx_dialog_list_item_text2 = 2130903094;
        public static final int dx_divider_horizontal2 = 2130903095;
        public static final int dx_divider_horizontal_card = 2130903096;
        public static final int dx_divider_settings2 = 2130903097;
        public static final int dx_divider_vertical = 2130903098;
        public static final int dx_divider_vertical2 = 2130903099;
        public static final int dx_empty_view2 = 2130903101;
        public static final int dx_ios_progress_dialog = 2130903103;
        public static final int dx_list_header = 2130903104;
        public static final int dx_list_item_checkbox = 2130903105;
        public static final int dx_list_item_icon_text = 2130903106;
        /**
         * dx_loading_inside (2130903108) and dx_loading_inside2 (2130903109) are likewise two
         * layouts, neither derived from the other.
         */
        public static final int dx_loading_inside = 2130903108;
        public static final int dx_loading_inside2 = 2130903109;
        public static final int dx_loading_view2 = 2130903111;
        public static final int dx_page_bottom_button2 = 2130903113;
        public static final int dx_page_tips_common = 2130903114;
        public static final int dx_preference2 = 2130903115;
        public static final int dx_tapaction_layout = 2130903116;
        public static final int dx_title_flow_indicator = 2130903117;
        public static final int dx_title_flow_indicator_v2 = 2130903118;
        public static final int dx_titlebar = 2130903119;
        /**
         * dx_toast_view1 and dx_toast_view2 are independent IDs one apart; the digits in their
         * names are not offsets.
         */
        public static final int dx_toast_view1 = 2130903120;
        public static final int dx_toast_view2 = 2130903121;
        /**
         * filelist and filelist_item are two layouts with their own IDs; the item layout's value
         * is not derived from the list layout's.
         */
        public static final int filelist = 2130903130;
        public static final int filelist_item = 2130903131;
        public static final int fragment_activity2 = 2130903132;
        public static final int main_titlebar2 = 2130903156;
        /**
         * The notification_ layouts run from 2130903159 to 2130903176 with gaps; DrawableResources
         * has notification_ entries with the same prefix that are drawable IDs, not layouts.
         */
        public static final int notification_action = 2130903159;
        public static final int notification_action_tombstone = 2130903160;
        public static final int notification_media_action = 2130903164;
        public static final int notification_media_cancel_action = 2130903165;
        public static final int notification_template_big_media = 2130903166;
        public static final int notification_template_big_media_custom = 2130903167;
        public static final int notification_template_big_media_narrow = 2130903168;
        public static final int notification_template_big_media_narrow_custom = 2130903169;
        public static final int notification_template_custom_big = 2130903170;
        public static final int notification_template_icon_group = 2130903171;
        public static final int notification_template_lines_media = 2130903172;
        public static final int notification_template_media = 2130903173;
        public static final int notification_template_media_custom = 2130903174;
        public static final int notification_template_part_chronometer = 2130903175;
        public static final int notification_template_part_time = 2130903176;
        public static final int notify_agent = 2130903181;
        /**
         * number_picker_with_selector_wheel is a layout ID; the internalLayout attribute at
         * NumberPicker2 index 8 is a separate attribute ID (2130772072), and nothing in this file
         * sets one from the other.
         */
        public static final int number_picker_with_selector_wheel = 2130903188;
        /**
         * process_item, process_item_header and process_list are three layouts; IdResources has
         * process_ view IDs with different values.
         */
        public static final int process_item = 2130903209;
        public static final int process_item_header = 2130903210;
        public static final int process_list = 2130903211;
        /**
         * The quickaction2_ layouts skip values (2130903218, 2130903220, 2130903222); callers use
         * each field as given, and the gaps need no fields.
         */
        public static final int quickaction2_item2 = 2130903218;
        public static final int quickaction2_popup2 = 2130903220;
        public static final int quickaction2_separator2 = 2130903222;
        public static final int space_clean_apk_trash_detail_dialog = 2130903240;
        public static final int space_clean_fast_preview_dialog = 2130903241;
        public static final int space_cleaning_layout = 2130903242;
        public static final int space_clear = 2130903243;
        public static final int space_clear_card_layout = 2130903244;
        public static final int space_trash_data_warn_layout = 2130903245;
        public static final int space_uninstall_data_warn_layout = 2130903246;
        public static final int super_phone_accelerate = 2130903249;
        public static final int superacc_dialog_msg = 2130903251;
        public static final int superacc_footer_process_item = 2130903252;
        public static final int superacc_main = 2130903253;
        /**
         * task_man_settings here is a layout (2130903255); StringResources.task_man_settings
         * (2131166456) has the same name and a different value.
         */
        public static final int task_man_settings = 2130903255;
        public static final int taskman_protected_list = 2130903256;
        public static final int taskman_protected_list_item = 2130903257;
        public static final int taskman_protecting_list_item = 2130903258;
        public static final int taskman_select_list = 2130903259;
        /**
         * title here is the layout ID 2130903260, while IdResources.title is 2131558407 and
         * AttrResources.title is 2130771996. Statically importing the members of more than one of
         * these classes makes the bare name ambiguous, so qualify it with the class.
         */
        public static final int title = 2130903260;
        public static final int trash_group_layout = 2130903266;
        public static final int trash_item_large_file_tips = 2130903267;
        public static final int trash_item_layout = 2130903268;
        public static final int trash_item_tips_layout_item = 2130903269;
        public static final int trash_recommend_card_view = 2130903270;
        public static final int trash_subitem_layout = 2130903271;
        public static final int trash_subtem_title_layout = 2130903272;
        /**
         * yellow_page_item_detail_activity as a layout is 2130903284; the view ID of the same name
         * is 2131559308.
         */
        public static final int yellow_page_item_detail_activity = 2130903284;
        public static final int yellow_page_items_activity = 2130903285;
        public static final int yellow_page_main_activity = 2130903286;
        public static final int yellow_page_number_search_titlebar = 2130903287;
        public static final int yellow_page_search_activity = 2130903288;
        public static final int yellow_page_search_history_fragment = 2130903289;
        public static final int yellow_page_search_history_lv_item = 2130903290;
        public static final int yellow_page_search_result_fragment = 2130903291;
        public static final int yellow_page_search_result_item = 2130903292;
        /**
         * Both yellowpage_ and yellow_page_ prefixes are used; they are distinct identifiers, so a
         * search by one misses the other.
         */
        public static final int yellowpage_detail_item = 2130903293;
        public static final int yellowpage_grid_item = 2130903294;
        public static final int yellowpage_list_item = 2130903295;
    }

    /**
     * IDs of views. Values are not in name order, so consecutive declarations may be far apart,
     * such as acc_card (2131559211) and acc_process_result (2131559196). Several names repeat
     * names from other classes with different values, among them acc_card_button, result_left and
     * trash_scan_progressbar, so the class qualifier decides which kind of resource a name refers
     * to.
     */
    public static final class IdResources {
        public static final int acc_card = 2131559211;
        /**
         * acc_card_button here is a view ID (2131559212), while DrawableResources.acc_card_button
         * is 2130837504; passing one where the other is expected compiles but refers to an
         * unrelated resource.
         */
        public static final int acc_card_button = 2131559212;
        public static final int acc_process_result = 2131559196;
        public static final int acc_progress = 2131559223;
        public static final int acc_result = 2131559198;
        public static final int acc_settings = 2131559195;
        public static final int action0 = 2131558877;
        public static final int action_container = 2131558872;
        public static final int action_divider = 2131558880;
        public static final int action_image = 2131558873;
        public static final int action_text = 2131558874;
        public static final int actions = 2131558888;
        public static final int activity_yellow_page_items = 2131559310;
        /**
         * async, blocking, forever, italic and normal hold consecutive values from 2131558408 to
         * 2131558412; despite their generic names they are entries of this class like any other.
         */
        public static final int async = 2131558408;
        public static final int auth_dialog_close = 2131558663;
        public static final int auth_permission_btn = 2131558665;
        public static final int auth_permission_desc = 2131558664;
        public static final int authority_tips_container = 2131558981;
        public static final int back_container = 2131559317;
        public static final int background = 2131558706;
        public static final int blocking = 2131558409;
        public static final int blue_circle = 2131558687;
        public static final int bottom_margin_view = 2131558672;
        public static final int btn_extend = 2131558714;
        public static final int btn_extend_tips = 2131558715;
        public static final int btn_panel = 2131558623;
        public static final int button = 2131558676;
        public static final int call_btn = 2131559345;
        public static final int cancel_action = 2131558878;
        public static final int cancel_btn = 2131558608;
        public static final int card = 2131559314;
        public static final int card_button = 2131559022;
        public static final int card_content_text = 2131559273;
        public static final int card_download_text = 2131559275;
        public static final int card_download_view = 2131559274;
        public static final int card_layout = 2131559179;
        /**
         * check (2131558760), checkbox (2131558617), item_check and item_checkbox are four
         * separate IDs; similar names do not mean the same view.
         */
        public static final int check = 2131558760;
        public static final int check_area = 2131558759;
        public static final int checkbox = 2131558617;
        public static final int checkbox_panel = 2131558689;
        public static final int chronometer = 2131558885;
        public static final int clean_button = 2131558757;
        public static final int clean_button_view = 2131559177;
        /**
         * The clean_circle_ IDs (bg, dust_a, dust_b, dust_c) are consecutive from 2131559108, but
         * nothing here guarantees that adjacency, so code that handles all four must still list
         * each field.
         */
        public static final int clean_circle_bg = 2131559108;
        public static final int clean_circle_dust_a = 2131559109;
        public static final int clean_circle_dust_b = 2131559110;
        public static final int clean_circle_dust_c = 2131559111;
        public static final int clean_dust_circle_view = 2131559107;
        public static final int clean_find_out_button = 2131559129;
        public static final int clean_guide_new_function_guide = 2131559143;
        public static final int clean_guide_view = 2131559135;
        public static final int clean_holder = 2131559176;
        public static final int clean_user_education_view = 2131559126;
        public static final int clean_user_month_report_find_out_button = 2131559134;
        public static final int clean_user_month_report_view = 2131559131;
        public static final int cleaned_result_info = 2131559115;
        public static final int cleaning_info = 2131559112;
        public static final int close_layout = 2131558662;
        public static final int content_holder = 2131558613;
        public static final int content_holder2 = 2131558614;
        /**
         * content_stub, content_stub_holder and content_stub_holder2 are separate IDs; the 2
         * suffix marks a different view here, as with content_holder and content_holder2.
         */
        public static final int content_stub = 2131558670;
        public static final int content_stub_holder = 2131558669;
        public static final int content_stub_holder2 = 2131558671;
        public static final int content_view = 2131559154;
        public static final int continue_clean_when_canceled = 2131559122;
        public static final int corelist_header = 2131559201;
        public static final int count_tip = 2131558699;
        public static final int cover_layout = 2131558539;
        public static final int des_panel = 2131559231;
        public static final int desc_layout = 2131558970;
        public static final int description = 2131558525;
        public static final int detail = 2131559214;
        public static final int detail_apk_path = 2131559101;
        public static final int detail_apk_size = 2131559100;
        public static final int detail_apk_version = 2131559099;
        public static final int detail_icon = 2131558506;
        public static final int detail_white_list = 2131559104;
        public static final int detail_white_list_area = 2131559102;
        public static final int detail_white_list_check = 2131559103;
        public static final int directory_buttons = 2131558750;
        public static final int directory_navigator = 2131558752;
        public static final int divider = 2131558728;
        public static final int dlg_view = 2131558610;
        public static final int dx_loading_inside_msg_below = 2131558684;
        public static final int dx_loading_view = 2131558683;
        public static final int empty = 2131558753;
        public static final int empty_text = 2131558754;
        public static final int end_padder = 2131558890;
        public static final int error_placeholder = 2131558496;
        public static final int expandablelist = 2131559174;
        public static final int filemanager_menu_scroller = 2131558751;
        public static final int filemanager_textview_banner = 2131558749;
        public static final int forever = 2131558410;
        public static final int fragment = 2131558761;
        public static final int front = 2131559230;
        public static final int go_white_list = 2131559247;
        public static final int goto_deep_clean_page = 2131559123;
        public static final int goto_deep_clean_page_titlebar = 2131559156;
        public static final int group_count = 2131558976;
        public static final int group_icon = 2131559260;
        public static final int group_scanning = 2131558975;
        public static final int group_size = 2131559261;
        public static final int group_title = 2131558974;
        public static final int group_title_and_app_name = 2131559097;
        public static final int guide_phone_acc_best_button = 2131559142;
        public static final int guide_phone_acc_button = 2131559141;
        public static final int guide_storage_clean_button = 2131559153;
        /**
         * header (2131558624) is distinct from list_header, corelist_header, select_list_header,
         * page_header and sticky_header; each has its own value.
         */
        public static final int header = 2131558624;
        public static final int history_hot_bank = 2131559326;
        public static final int history_hot_express = 2131559325;
        public static final int history_hot_food = 2131559324;
        public static final int history_hot_taxi = 2131559327;
        public static final int icon = 2131558567;
        public static final int icon_group = 2131558889;
        public static final int image = 2131558625;
        public static final int info = 2131558758;
        public static final int installed_state = 2131559098;
        public static final int ios_progress_msg = 2131558678;
        public static final int italic = 2131558411;
        public static final int item_check = 2131558679;
        public static final int item_checkbox = 2131558680;
        public static final int item_desp = 2131559268;
        public static final int item_divider = 2131559341;
        public static final int item_icon = 2131559266;
        public static final int item_icon_holder = 2131559265;
        public static final int item_layout = 2131559342;
        public static final int item_size = 2131559269;
        public static final int item_text = 2131559347;
        public static final int item_title = 2131559267;
        public static final int kill_process_button = 2131559202;
        public static final int kill_process_count = 2131559210;
        public static final int kill_result = 2131559203;
        public static final int kill_result_count_layout = 2131559208;
        public static final int kill_result_ok = 2131559204;
        public static final int kill_result_percent = 2131559209;
        /**
         * kill_result_star_1 to kill_result_star_3 are consecutive (2131559205–2131559207); a loop
         * adding an offset to the first would match them today but would break quietly if any
         * value changed, so naming each field is the dependable form.
         */
        public static final int kill_result_star_1 = 2131559205;
        public static final int kill_result_star_2 = 2131559206;
        public static final int kill_result_star_3 = 2131559207;
        public static final int label = 2131558661;
        public static final int layout_extend = 2131558713;
        public static final int layout_settings = 2131558717;
        public static final int layout_show = 2131558707;
        /**
         * line1 and line3 are adjacent values (2131558400 and 2131558401); the digits in the names
         * say nothing about the values.
         */
        public static final int line1 = 2131558400;
        public static final int line3 = 2131558401;
        public static final int list = 2131558560;
        public static final int list_header = 2131558619;
        public static final int loaded_content_view = 2131558528;
        public static final int loading = 2131558502;
        public static final int loading_list_view = 2131559175;
        public static final int loading_panel = 2131558682;
        public static final int loading_view = 2131558677;
        public static final int logo = 2131558712;
        public static final int main = 2131558705;
        public static final int media_actions = 2131558879;
        public static final int mem_des = 2131559234;
        public static final int mem_panel = 2131559226;
        public static final int mem_percent = 2131559227;
        public static final int memory_info = 2131559213;
        public static final int memory_size = 2131558971;
        public static final int message = 2131558615;
        public static final int mid_btn = 2131558609;
        public static final int more = 2131558704;
        public static final int move_copy_to_this = 2131558756;
        public static final int name = 2131558697;
        public static final int new_tip = 2131558698;
        public static final int nf_app = 2131558654;
        public static final int nf_icon = 2131558653;
        public static final int nf_percent = 2131558655;
        public static final int nf_progress = 2131558656;
        public static final int nfe_icon = 2131558651;
        public static final int nfe_label = 2131558652;
        public static final int normal = 2131558412;
        public static final int normal_panel = 2131558696;
        public static final int notification_background = 2131558887;
        public static final int notification_main_column = 2131558882;
        public static final int notification_main_column_container = 2131558881;
        public static final int notify_process = 2131558979;
        /**
         * np__decrement, np__increment and np__numberpicker_input keep a double underscore, which
         * is part of each identifier and must be written as such.
         */
        public static final int np__decrement = 2131558402;
        public static final int np__increment = 2131558403;
        public static final int np__numberpicker_input = 2131558919;
        public static final int ok_btn = 2131558590;
        public static final int open_icon = 2131559280;
        public static final int page_header = 2131559197;
        public static final int phone_acc_light = 2131559192;
        public static final int phone_acc_star_bg = 2131559190;
        /**
         * The pref_ view IDs share name parts with StringResources.pref_ entries, such as
         * pref_auto_acc_by_lock_screen here and pref_auto_acc_by_lock_screen_title there, but the
         * values belong to different classes and differ.
         */
        public static final int pref_auto_acc_by_lock_screen = 2131559240;
        public static final int pref_auto_acc_by_unlock_screen = 2131559242;
        public static final int pref_column_function_setting = 2131559243;
        public static final int pref_column_lock_screen = 2131559238;
        public static final int pref_is_low_power_monitor = 2131559244;
        public static final int pref_kill_app_lock_setting_div = 2131559239;
        public static final int pref_kill_app_unlock_setting_div = 2131559241;
        public static final int process_body = 2131558968;
        public static final int process_image = 2131558969;
        public static final int process_listview = 2131558980;
        public static final int process_name = 2131558973;
        public static final int process_result_desc = 2131559200;
        public static final int process_status = 2131558978;
        public static final int process_text_all = 2131558977;
        public static final int process_unit = 2131559199;
        public static final int progress_bar = 2131558622;
        public static final int progress_panel = 2131558620;
        public static final int progress_percent = 2131558621;
        public static final int progressbar = 2131559167;
        public static final int protected_process_addbtn = 2131559250;
        public static final int protected_process_added = 2131559251;
        public static final int protected_process_del = 2131559252;
        public static final int protected_process_image = 2131559248;
        public static final int protected_process_name = 2131559249;
        public static final int protection_list = 2131559216;
        /**
         * quickaction2_arrow_down here is the view ID 2131559010;
         * DrawableResources.quickaction2_arrow_down is 2130838009. Same name, different kinds.
         */
        public static final int quickaction2_arrow_down = 2131559010;
        public static final int quickaction2_arrow_up = 2131559009;
        public static final int quickaction2_icon = 2131558404;
        public static final int quickaction2_scroller = 2131559007;
        public static final int quickaction2_title = 2131559006;
        public static final int quickaction2_tracks = 2131559008;
        public static final int recommend_card_finish = 2131559125;
        public static final int recommend_card_view = 2131559124;
        public static final int red_circle = 2131558688;
        public static final int result_bg = 2131559219;
        /**
         * result_left, result_mid and result_right are view IDs here (2131559221, 2131559220,
         * 2131559222) and drawable IDs in DrawableResources (2130838024–2130838026); mid is below
         * left in this class but not in that one, so their value order differs between the two.
         */
        public static final int result_left = 2131559221;
        public static final int result_mid = 2131559220;
        public static final int result_right = 2131559222;
        public static final int right_divider = 2131558692;
        public static final int right_icon = 2131558886;
        public static final int right_side = 2131558883;
        public static final int rl_result = 2131559218;
        public static final int root_view = 2131559312;
        public static final int rotate = 2131559225;
        public static final int scan = 2131559224;
        public static final int scan_progress = 2131558755;
        /**
         * The search_ IDs start at 2131559318; each, down to the search_result_item_ entries, is a
         * separate value that callers must name individually.
         */
        public static final int search_back = 2131559318;
        public static final int search_btn = 2131559321;
        public static final int search_clear_btn = 2131559322;
        public static final int search_edit = 2131559320;
        public static final int search_edittext_layout = 2131559319;
        public static final int search_empty = 2131559333;
        public static final int search_history_container = 2131559328;
        public static final int search_history_lv = 2131559330;
        public static final int search_history_record_item_tx = 2131559331;
        public static final int search_loading = 2131559332;
        public static final int search_phone_info = 2131559334;
        public static final int search_result = 2131559335;
        public static final int search_result_item_divider = 2131559339;
        public static final int search_result_item_img = 2131559336;
        public static final int search_result_item_location = 2131559338;
        public static final int search_result_item_tag = 2131559340;
        public static final int search_result_lv_item_number = 2131559337;
        public static final int second_header_can_clean_size = 2131559171;
        public static final int second_header_info = 2131559170;
        public static final int second_header_select_size = 2131559172;
        public static final int select_list_header = 2131559255;
        public static final int setting_tips = 2131558718;
        public static final int setting_view = 2131559253;
        public static final int settings = 2131558612;
        public static final int shortcuttool_folder_add_dialog_edittext_title = 2131558526;
        public static final int show_popu_view = 2131559254;
        /**
         * The space_clean_ view IDs (2131559113 to 2131559121) are separate from StringResources
         * names with the same prefix; space_clean_finish, for example, is declared only in
         * StringResources.
         */
        public static final int space_clean_history_total = 2131559121;
        public static final int space_clean_ok = 2131559116;
        public static final int space_clean_size = 2131559113;
        public static final int space_clean_star = 2131559117;
        public static final int space_clean_star_a = 2131559118;
        public static final int space_clean_star_b = 2131559119;
        public static final int space_clean_tips = 2131559166;
        public static final int space_clean_total = 2131559120;
        public static final int space_clean_unit = 2131559114;
        public static final int space_desp = 2131559169;
        public static final int space_go = 2131559178;
        public static final int space_manage_data_view = 2131559144;
        public static final int space_manage_percent = 2131559146;
        public static final int space_manage_usage = 2131559145;
        public static final int space_manage_warning_view = 2131559147;
        public static final int space_qq_button = 2131559183;
        public static final int space_qq_card = 2131559182;
        public static final int space_size = 2131559160;
        public static final int space_size_desp = 2131559165;
        public static final int space_small_size = 2131559163;
        public static final int space_small_unit = 2131559164;
        public static final int space_storage_button = 2131559181;
        public static final int space_storage_card = 2131559180;
        public static final int space_trash_data_warn_size = 2131559184;
        public static final int space_uninstall_data_warn_content = 2131559185;
        public static final int space_unit = 2131559161;
        public static final int star_trace = 2131559191;
        public static final int star_trace_alpha = 2131559193;
        public static final int status_bar_latest_event_content = 2131558831;
        public static final int sticky_content = 2131559173;
        public static final int sticky_header = 2131559158;
        public static final int sticky_layout = 2131559157;
        public static final int stop_process_button = 2131558982;
        public static final int storage_clean_circle_view = 2131559148;
        public static final int storage_clean_size = 2131559150;
        public static final int storage_clean_size_unit_view = 2131559149;
        public static final int storage_clean_unit = 2131559151;
        public static final int storage_clean_zero_view = 2131559152;
        public static final int sub_item_icon = 2131559276;
        public static final int sub_item_title = 2131559279;
        public static final int sub_title = 2131558668;
        public static final int subitem_holder = 2131559270;
        public static final int subitem_size = 2131559278;
        public static final int subitem_title = 2131559277;
        public static final int suggestion = 2131558972;
        public static final int summary = 2131558565;
        public static final int super_phone_acc_footer = 2131559217;
        public static final int tab_title = 2131558708;
        public static final int tab_title_tips = 2131558709;
        public static final int tab_top_sigle_tv = 2131558486;
        /**
         * text (2131558405) and text2 (2131558406) are view IDs; AttrResources.text2 (2130772018)
         * is an attribute that shares only the name.
         */
        public static final int text = 2131558405;
        public static final int text2 = 2131558406;
        public static final int time = 2131558884;
        public static final int time_des = 2131559235;
        public static final int time_unit = 2131559236;
        public static final int tips = 2131558673;
        public static final int tips_close_cross = 2131558694;
        public static final int tips_close_cross_left = 2131558690;
        public static final int tips_message = 2131558691;
        public static final int tips_open_arrow = 2131558693;
        public static final int tips_open_button = 2131558695;
        /**
         * title here is 2131558407, the view ID; LayoutResources.title and AttrResources.title
         * hold the other two values for the same name.
         */
        public static final int title = 2131558407;
        public static final int title_back = 2131558485;
        public static final int title_back_layout = 2131558484;
        public static final int title_panel = 2131558710;
        public static final int title_progress = 2131558711;
        public static final int title_progress_extend = 2131558716;
        public static final int title_right = 2131559257;
        public static final int title_right_layout = 2131559256;
        public static final int titlebar = 2131558454;
        public static final int titlebar_content = 2131559316;
        public static final int titlebar_layout = 2131559194;
        public static final int titlebar_panel = 2131558666;
        public static final int titlebar_panel_divider = 2131558667;
        public static final int tk_no_protected_app_msg = 2131559245;
        public static final int tk_protected_list_view = 2131559246;
        public static final int toast_content_icon = 2131558721;
        public static final int toast_content_layout = 2131558720;
        public static final int toast_content_txt = 2131558722;
        public static final int toast_title = 2131558719;
        public static final int toggle = 2131558572;
        public static final int total_mem = 2131559232;
        public static final int total_time = 2131559237;
        public static final int total_unit = 2131559233;
        /**
         * trash_clean_close is both a view ID here (2131559127) and a drawable ID (2130838160), so
         * the class qualifier must match the call that uses it.
         */
        public static final int trash_clean_close = 2131559127;
        public static final int trash_clean_memory_holder = 2131559138;
        public static final int trash_clean_memory_percent = 2131559140;
        public static final int trash_clean_memory_usage = 2131559139;
        public static final int trash_clean_speed_already = 2131559137;
        public static final int trash_clean_speed_icon = 2131559136;
        public static final int trash_clean_user_month_report_close = 2131559132;
        public static final int trash_clean_why = 2131559130;
        public static final int trash_color_view = 2131559155;
        public static final int trash_folder = 2131559106;
        public static final int trash_item_large_file_name = 2131559263;
        public static final int trash_item_large_file_size = 2131559264;
        public static final int trash_item_large_file_tips_label = 2131559262;
        public static final int trash_item_tips_layout_item_detail = 2131559271;
        public static final int trash_item_tips_layout_item_size = 2131559272;
        /**
         * trash_scan_progressbar (2131559168) is the view;
         * DrawableResources.trash_scan_progressbar (2130838178) is a drawable with _bg and _fg
         * siblings.
         */
        public static final int trash_scan_progressbar = 2131559168;
        public static final int trash_size = 2131559105;
        public static final int trash_total_header = 2131559159;
        public static final int trash_total_small_header = 2131559162;
        public static final int triangle = 2131558703;
        public static final int triangle_name = 2131558701;
        public static final int triangle_panel = 2131558700;
        public static final int triangle_summary = 2131558702;
        public static final int tv_scan = 2131559229;
        public static final int tx_clear_history = 2131559329;
        public static final int unit = 2131559228;
        public static final int update_loading = 2131559313;
        public static final int user_education_text_view = 2131559128;
        public static final int user_user_month_report_text_view = 2131559133;
        public static final int webview = 2131558495;
        public static final int white_list_icon = 2131559215;
        /**
         * The yellow_page_ and yp_ view IDs close the class; yp_item_layout here (2131559348) and
         * the yellowpage_list_item layout (2130903295) are unrelated values.
         */
        public static final int yellow_page_item_detail_activity = 2131559308;
        public static final int yellow_page_search_fragment_container = 2131559323;
        public static final int yp_category_grid = 2131559315;
        public static final int yp_item = 2131559346;
        public static final int yp_item_detail_list = 2131559309;
        public static final int yp_item_icon = 2131559349;
        public static final int yp_item_layout = 2131559348;
        public static final int yp_item_list = 2131559311;
        public static final int yp_item_name = 2131559350;
        public static final int yp_item_subtitle = 2131559344;
        public static final int yp_item_title = 2131559343;
    }

    /**
     * IDs of drawable resources. Values mostly rise in name order from 2130837504, but
     * notification_template_icon_bg (2130838228) and notification_template_icon_low_bg
     * (2130838229) sit far above their neighbours; as elsewhere, each field stands alone.
     */
    public static final class DrawableResources {
        public static final int acc_card_button = 2130837504;
        public static final int acc_ic_speed_40 = 2130837505;
        public static final int acc_result_card_item_bg = 2130837506;
        public static final int acc_result_clean = 2130837507;
        public static final int acc_result_space_manage = 2130837508;
        public static final int acc_result_space_warning = 2130837509;
        public static final int acc_result_storage = 2130837510;
        /**
         * acc_roundbtn_v9_blue_disabled and _normal (2130837511, 2130837512) repeat suffixes of
         * dx_roundbtn_v9_blue_disabled and _normal (2130837748, 2130837749) with other values.
         */
        public static final int acc_roundbtn_v9_blue_disabled = 2130837511;
        public static final int acc_roundbtn_v9_blue_normal = 2130837512;
        public static final int app_acc_item_setting = 2130837530;
        public static final int app_icon = 2130837532;
        public static final int app_icon_superuser = 2130837534;
        public static final int auth_permission_img = 2130837548;
        public static final int btn_skin_close_72 = 2130837583;
        public static final int card_qq_clean_bg = 2130837588;
        public static final int card_stroage_clean_bg = 2130837589;
        public static final int clip_kill_process_ok = 2130837590;
        public static final int def_app_icon = 2130837597;
        /**
         * The dx_ drawables come in families with state suffixes such as _normal, _pressed and
         * _disabled; each suffix is its own resource, so dx_roundbtn_blue (2130837733),
         * dx_roundbtn_blue_disabled (2130837734) and dx_roundbtn_blue_normal (2130837735) are
         * three separate fields.
         */
        public static final int dx_action_bkg_white_normal2 = 2130837629;
        public static final int dx_action_cancel2 = 2130837630;
        public static final int dx_arrow_right2 = 2130837636;
        public static final int dx_bg_front = 2130837637;
        public static final int dx_bg_normal = 2130837638;
        public static final int dx_blue_circle2 = 2130837639;
        public static final int dx_bottombtn_bothcorner2 = 2130837640;
        public static final int dx_bottombtn_bothcorner_normal2 = 2130837641;
        public static final int dx_bottombtn_bothcorner_pressed2 = 2130837642;
        public static final int dx_btn_pick_bg2 = 2130837647;
        public static final int dx_btn_pick_bg_normal2 = 2130837648;
        public static final int dx_btn_pick_bg_press = 2130837649;
        public static final int dx_checkbox_btn2 = 2130837663;
        public static final int dx_checkbox_mid = 2130837664;
        /**
         * dx_checkbox_off2, off_disabled2, on2 and on_disabled2 skip a value (2130837666,
         * 2130837667, 2130837669, 2130837670); the skipped number needs no field.
         */
        public static final int dx_checkbox_off2 = 2130837666;
        public static final int dx_checkbox_off_disabled2 = 2130837667;
        public static final int dx_checkbox_on2 = 2130837669;
        public static final int dx_checkbox_on_disabled2 = 2130837670;
        /**
         * The dx_checkbox_small_ entries (2130837671–2130837675) are drawables;
         * MyWidget2_CheckBox_Small in StyleResources is a style, not one of these.
         */
        public static final int dx_checkbox_small_btn = 2130837671;
        public static final int dx_checkbox_small_off = 2130837672;
        public static final int dx_checkbox_small_off_disabled = 2130837673;
        public static final int dx_checkbox_small_on = 2130837674;
        public static final int dx_checkbox_small_on_disabled = 2130837675;
        public static final int dx_close_tips = 2130837676;
        public static final int dx_cursor_bgk = 2130837677;
        public static final int dx_dialog_bkg_bitmap = 2130837678;
        public static final int dx_dialog_bkg_bitmap_bottom = 2130837679;
        public static final int dx_dialog_settings = 2130837680;
        public static final int dx_divider_with_margin = 2130837681;
        public static final int dx_dot_progress_normal = 2130837682;
        public static final int dx_dot_progress_selected = 2130837683;
        public static final int dx_empty_view_normal_ok = 2130837687;
        public static final int dx_expandable_child_divider = 2130837690;
        public static final int dx_grid_item_gray = 2130837691;
        public static final int dx_grid_item_gray_pressed = 2130837692;
        public static final int dx_ic_indicator_hl = 2130837693;
        public static final int dx_ic_indicator_normal = 2130837694;
        public static final int dx_list_header_bkg = 2130837699;
        public static final int dx_list_item_bkg = 2130837700;
        public static final int dx_list_item_bkg_pressed = 2130837701;
        public static final int dx_loading_dialog_bkg2 = 2130837703;
        public static final int dx_loading_logo_inside = 2130837706;
        public static final int dx_main_page_tips_bkg = 2130837707;
        public static final int dx_main_screen_bkg = 2130837708;
        public static final int dx_menu_bg = 2130837712;
        public static final int dx_notification_area_bkg = 2130837715;
        public static final int dx_notification_area_bkg_pressed = 2130837716;
        public static final int dx_notification_bkg = 2130837717;
        public static final int dx_open_tips = 2130837718;
        public static final int dx_page_headerbtn_blue = 2130837719;
        public static final int dx_page_headerbtn_blue_normal = 2130837720;
        public static final int dx_page_headerbtn_blue_pressed = 2130837721;
        public static final int dx_progressbar_button_blue = 2130837722;
        public static final int dx_progressbar_button_green = 2130837723;
        public static final int dx_progressbar_main = 2130837724;
        public static final int dx_progressbar_no_corner = 2130837725;
        public static final int dx_progressbar_notification = 2130837726;
        public static final int dx_radio_off = 2130837727;
        public static final int dx_radio_off_dis = 2130837728;
        public static final int dx_radio_on = 2130837729;
        public static final int dx_radio_on_dis = 2130837730;
        public static final int dx_radiobox = 2130837731;
        public static final int dx_red_circle = 2130837732;
        public static final int dx_roundbtn_blue = 2130837733;
        public static final int dx_roundbtn_blue_disabled = 2130837734;
        public static final int dx_roundbtn_blue_normal = 2130837735;
        public static final int dx_roundbtn_green = 2130837736;
        public static final int dx_roundbtn_green_disabled = 2130837737;
        public static final int dx_roundbtn_green_normal = 2130837738;
        public static final int dx_roundbtn_green_special = 2130837739;
        public static final int dx_roundbtn_green_special_normal = 2130837740;
        public static final int dx_roundbtn_red = 2130837741;
        public static final int dx_roundbtn_red_disabled = 2130837742;
        public static final int dx_roundbtn_red_normal = 2130837743;
        public static final int dx_roundbtn_space_red_disabled = 2130837744;
        public static final int dx_roundbtn_translucent = 2130837745;
        public static final int dx_roundbtn_translucent_normal = 2130837746;
        public static final int dx_roundbtn_v9_blue = 2130837747;
        public static final int dx_roundbtn_v9_blue_disabled = 2130837748;
        public static final int dx_roundbtn_v9_blue_normal = 2130837749;
        public static final int dx_roundbtn_white = 2130837753;
        /**
         * dx_roundbtn_white_alpha_00 and its _normal and _pressed forms are three IDs;
         * ColorResources.common_white_alpha_00 is a colour ID with a similar name.
         */
        public static final int dx_roundbtn_white_alpha_00 = 2130837754;
        public static final int dx_roundbtn_white_alpha_00_normal = 2130837755;
        public static final int dx_roundbtn_white_alpha_00_pressed = 2130837756;
        public static final int dx_roundbtn_white_disabled = 2130837757;
        public static final int dx_roundbtn_white_normal = 2130837758;
        public static final int dx_scrollbar_handle_vertical = 2130837759;
        public static final int dx_seek_bar_thumb_bg = 2130837760;
        public static final int dx_seek_bar_thumb_normal = 2130837761;
        public static final int dx_seek_bar_thumb_pressed = 2130837762;
        public static final int dx_seekbar_style = 2130837763;
        public static final int dx_settings_group_bkg = 2130837764;
        public static final int dx_space_roundbtn_red = 2130837765;
        public static final int dx_spinner_bkg = 2130837766;
        public static final int dx_text_editor_bkg = 2130837767;
        public static final int dx_text_editor_bkg_focused = 2130837768;
        public static final int dx_text_editor_bkg_normal = 2130837769;
        public static final int dx_tips_dot_red = 2130837770;
        public static final int dx_tips_text_green_bkg = 2130837771;
        public static final int dx_tips_text_red_bkg = 2130837772;
        public static final int dx_titlebar_bkg = 2130837773;
        public static final int dx_titlebar_bkg_right = 2130837774;
        public static final int dx_titlebar_bkg_right_pressed = 2130837775;
        public static final int dx_titlebar_delete = 2130837776;
        public static final int dx_titlebar_loading = 2130837777;
        public static final int dx_titlebar_logo_back = 2130837778;
        public static final int dx_titlebar_settings = 2130837779;
        public static final int dx_toast_view_bg = 2130837780;
        public static final int dx_toggle_button_off = 2130837781;
        public static final int dx_toggle_button_on = 2130837782;
        public static final int dxopt_icon = 2130837783;
        public static final int dxopt_logo_titlebar_normal = 2130837785;
        public static final int dxopt_logo_wite = 2130837786;
        public static final int file_manage_splash = 2130837791;
        /**
         * The ic_file_type_ drawables (apk, archive, audio, document, font, other, pic, video) are
         * consecutive from 2130837831 to 2130837838; nothing here pairs a file type with an ID, so
         * mapping one to the other needs explicit code.
         */
        public static final int ic_file_type_apk = 2130837831;
        public static final int ic_file_type_archive = 2130837832;
        public static final int ic_file_type_audio = 2130837833;
        public static final int ic_file_type_document = 2130837834;
        public static final int ic_file_type_font = 2130837835;
        public static final int ic_file_type_other = 2130837836;
        public static final int ic_file_type_pic = 2130837837;
        public static final int ic_file_type_video = 2130837838;
        /**
         * ic_folder (2130837839) and ic_unknown_file (2130837876) are separate from the
         * ic_file_type_ run despite the similar purpose their names suggest.
         */
        public static final int ic_folder = 2130837839;
        public static final int ic_more = 2130837851;
        public static final int ic_sdcard = 2130837866;
        public static final int ic_stats_notification = 2130837872;
        public static final int ic_trash_recommend_download = 2130837874;
        public static final int ic_unknown_file = 2130837876;
        public static final int ico_app_search_24 = 2130837879;
        public static final int kill_process_ok = 2130837890;
        public static final int misc_about = 2130837906;
        /**
         * The notification_ drawables run from 2130837921 to 2130837929 except the two template
         * icon backgrounds, whose much higher values break the run.
         */
        public static final int notification_action_background = 2130837921;
        public static final int notification_bg = 2130837922;
        public static final int notification_bg_low = 2130837923;
        public static final int notification_bg_low_normal = 2130837924;
        public static final int notification_bg_low_pressed = 2130837925;
        public static final int notification_bg_normal = 2130837926;
        public static final int notification_bg_normal_pressed = 2130837927;
        public static final int notification_icon_background = 2130837928;
        /**
         * notification_template_icon_bg (2130838228) is declared in name order between
         * notification_icon_background (2130837928) and notification_tile_bg (2130837929), though
         * its value is far larger.
         */
        public static final int notification_template_icon_bg = 2130838228;
        public static final int notification_template_icon_low_bg = 2130838229;
        public static final int notification_tile_bg = 2130837929;
        public static final int notify_panel_notification_icon_bg = 2130837955;
        public static final int phone_acc_add = 2130837982;
        public static final int phone_acc_app_detail = 2130837983;
        public static final int phone_acc_light = 2130837984;
        public static final int phone_acc_remove = 2130837985;
        public static final int phoneacc_core_list_header = 2130837986;
        public static final int phoneacc_ic_core = 2130837987;
        /**
         * quickaction2_arrow_down (2130838009) is a drawable here; the view ID of the same name is
         * IdResources.quickaction2_arrow_down.
         */
        public static final int quickaction2_arrow_down = 2130838009;
        public static final int quickaction2_arrow_up = 2130838010;
        public static final int quickaction2_sep = 2130838012;
        /**
         * result_left, result_mid and result_right rise in that order here
         * (2130838024–2130838026), unlike the view IDs with the same names.
         */
        public static final int result_left = 2130838024;
        public static final int result_mid = 2130838025;
        public static final int result_right = 2130838026;
        public static final int space_clean_recommend_download_btn_normal = 2130838099;
        public static final int space_clean_recommend_download_btn_pressed = 2130838100;
        /**
         * space_group_item_close and space_group_item_open are adjacent (2130838101, 2130838102);
         * code switching between them must still reference each field.
         */
        public static final int space_group_item_close = 2130838101;
        public static final int space_group_item_open = 2130838102;
        public static final int space_header_bg_shape = 2130838103;
        public static final int space_ic_clean_40 = 2130838104;
        public static final int space_ic_qq_40 = 2130838105;
        /**
         * The space_scan_ drawables (apk, apps_trash, cache, memory_trash, system_trash) are
         * consecutive from 2130838106 to 2130838110.
         */
        public static final int space_scan_apk = 2130838106;
        public static final int space_scan_apps_trash = 2130838107;
        public static final int space_scan_cache = 2130838108;
        public static final int space_scan_memory_trash = 2130838109;
        public static final int space_scan_system_trash = 2130838110;
        public static final int super_phone_acc_background = 2130838119;
        public static final int superacc_result_bg = 2130838120;
        public static final int superacc_scan = 2130838121;
        public static final int superacc_scan_bg = 2130838122;
        public static final int superuser_toatst_icon_32 = 2130838124;
        public static final int title_bg = 2130838141;
        public static final int toolbox_btn_bg = 2130838155;
        public static final int toolbox_yp_search_bkg_shape = 2130838156;
        public static final int trash_app_cache_default = 2130838158;
        /**
         * The trash drawables run from 2130838158 to 2130838185; trash_scan_progressbar and its
         * _bg and _fg forms are three separate resources.
         */
        public static final int trash_clean_circle_bg = 2130838159;
        public static final int trash_clean_close = 2130838160;
        public static final int trash_clean_ok = 2130838161;
        public static final int trash_clean_speed = 2130838162;
        public static final int trash_clean_speed_already = 2130838163;
        public static final int trash_clean_speed_ok = 2130838164;
        public static final int trash_clean_star = 2130838165;
        public static final int trash_clean_top_three1 = 2130838166;
        public static final int trash_clean_top_three2 = 2130838167;
        public static final int trash_clean_why = 2130838168;
        public static final int trash_common_folder = 2130838169;
        public static final int trash_dust_ic = 2130838170;
        public static final int trash_empty_folder = 2130838171;
        public static final int trash_group_close_ic = 2130838172;
        public static final int trash_group_open_ic = 2130838173;
        public static final int trash_log_file = 2130838174;
        public static final int trash_progress_scan_line = 2130838175;
        public static final int trash_recommend_card_bkg = 2130838176;
        public static final int trash_recommend_card_download_selector = 2130838177;
        public static final int trash_scan_progressbar = 2130838178;
        public static final int trash_scan_progressbar_bg = 2130838179;
        public static final int trash_scan_progressbar_fg = 2130838180;
        public static final int trash_subitem_bg_selector = 2130838181;
        public static final int trash_system_cache = 2130838182;
        public static final int trash_temp_file = 2130838183;
        public static final int trashclean_scanning = 2130838184;
        public static final int trashscanning_rotate = 2130838185;
        /**
         * tristate_checkbox is a drawable; StyleableResources.DxTristateCheckbox2 is an attribute
         * table with a similar name, and nothing in code links the two.
         */
        public static final int tristate_checkbox = 2130838186;
        public static final int yellow_page_back = 2130838212;
        public static final int yellow_page_call = 2130838213;
        public static final int yellow_page_no_photo = 2130838214;
        public static final int yellow_page_search_history = 2130838215;
        /**
         * yp_card_button (2130838225) and yp_list_item_bkg (2130838226) close the list, after the
         * yellow_page_ drawables at 2130838212–2130838215.
         */
        public static final int yp_card_button = 2130838225;
        public static final int yp_list_item_bkg = 2130838226;
    }

    /**
     * IDs of dimension resources, not the sizes themselves: activity_margin_14dp is 2131230777,
     * not 14, so using the int as a length would give a huge, wrong measurement. A size named in a
     * field, such as 14dp, only describes the resource; the size is stored in the resource, not
     * here.
     */
    public static final class DimenResources {
        /**
         * acc_card_14dp (2131230772) and activity_margin_14dp (2131230777) are distinct IDs; a
         * matching dp figure in their names does not make them interchangeable.
         */
        public static final int acc_card_14dp = 2131230772;
        public static final int acc_header_between_result_margin = 2131230773;
        public static final int acc_header_icon_padding = 2131230774;
        public static final int activity_margin_13dp = 2131230776;
        public static final int activity_margin_14dp = 2131230777;
        public static final int activity_margin_15dp = 2131230778;
        public static final int activity_margin_16dp = 2131230779;
        public static final int activity_margin_18dp = 2131230780;
        public static final int activity_margin_22dp = 2131230781;
        public static final int activity_margin_24dp = 2131230782;
        /**
         * activity_margin_2dp comes after activity_margin_24dp because the list follows text order
         * of names, where 24dp sorts before 2dp; its value 2131230783 likewise follows 2131230782,
         * so values do not track the size in the name.
         */
        public static final int activity_margin_2dp = 2131230783;
        public static final int activity_margin_34dp = 2131230784;
        public static final int activity_margin_48dp = 2131230785;
        public static final int activity_margin_4dp = 2131230786;
        public static final int activity_margin_56dp = 2131230787;
        public static final int common_action_button_height = 2131230818;
        public static final int common_action_button_width = 2131230819;
        /**
         * common_anti_text_margin (2131230738), common_checkbox_padding (2131230740) and
         * common_checkbox_small_padding (2131230741) are far below the common_ entries around
         * them; their values do not depend on their position in the list.
         */
        public static final int common_anti_text_margin = 2131230738;
        public static final int common_app_icon_size = 2131230820;
        public static final int common_bottombtn_corner_radius = 2131230821;
        public static final int common_checkbox_padding = 2131230740;
        public static final int common_checkbox_size = 2131230822;
        public static final int common_checkbox_small_padding = 2131230741;
        public static final int common_dialog_buttons_half_margin = 2131230823;
        public static final int common_dialog_content_margin_horizontal = 2131230824;
        public static final int common_dialog_content_margin_vertical = 2131230825;
        public static final int common_dialog_content_padding_horizontal = 2131230826;
        public static final int common_dialog_content_padding_vertical = 2131230827;
        public static final int common_dialog_list_item_height = 2131230828;
        public static final int common_dialog_margin_left = 2131230829;
        public static final int common_dialog_titlebar_height = 2131230830;
        public static final int common_divider_horizontal_margin = 2131230831;
        public static final int common_divider_line_size = 2131230832;
        public static final int common_list_action_panel_left_margin = 2131230833;
        public static final int common_list_card_divider_height = 2131230834;
        public static final int common_list_card_margin_horizontal = 2131230835;
        public static final int common_list_card_margin_vertical = 2131230836;
        public static final int common_list_card_padding_horizontal = 2131230837;
        public static final int common_list_card_padding_vertical = 2131230838;
        public static final int common_list_header_height = 2131230839;
        public static final int common_list_header_padding_left = 2131230840;
        public static final int common_list_item_app_icon_left_margin = 2131230841;
        public static final int common_list_item_app_icon_right_margin = 2131230842;
        public static final int common_list_item_app_icon_size = 2131230843;
        public static final int common_list_item_height = 2131230844;
        public static final int common_list_item_left_padding = 2131230845;
        public static final int common_list_item_three_line_height = 2131230847;
        public static final int common_list_item_two_line_first_top_margin = 2131230848;
        public static final int common_list_item_two_line_second_top_margin = 2131230849;
        public static final int common_list_sperator_height = 2131230850;
        public static final int common_loading_view_width = 2131230851;
        public static final int common_module_page_margin_bottom = 2131230852;
        public static final int common_module_page_margin_left = 2131230853;
        public static final int common_module_page_margin_right = 2131230854;
        public static final int common_notification_left_icon_size = 2131230856;
        public static final int common_notification_margin_horizontal = 2131230857;
        public static final int common_page_bottom_button_height = 2131230858;
        public static final int common_page_bottom_button_layout_height = 2131230859;
        public static final int common_page_bottom_button_left_margin = 2131230860;
        public static final int common_page_bottom_one_button_margin = 2131230861;
        public static final int common_page_header_animator_height = 2131230862;
        public static final int common_page_left_margin = 2131230865;
        public static final int common_page_top_height = 2131230867;
        public static final int common_progressbar_right_margin = 2131230868;
        public static final int common_radiobutton_size = 2131230869;
        public static final int common_roundbtn_corner_radius = 2131230870;
        public static final int common_roundbtn_height = 2131230871;
        public static final int common_roundbtn_stroke_width = 2131230872;
        public static final int common_status_bar_height = 2131230873;
        public static final int common_text_size_large = 2131230874;
        public static final int common_text_size_middle = 2131230875;
        public static final int common_text_size_middle_1 = 2131230876;
        public static final int common_text_size_middle_2 = 2131230877;
        public static final int common_text_size_small = 2131230878;
        public static final int common_text_size_small_1 = 2131230879;
        /**
         * The common_titlebar_ entries (2131230888–2131230890) are declared before the
         * common_tips_ entries (2131230882–2131230887) although their values are higher;
         * declaration order here follows neither values nor names.
         */
        public static final int common_titlebar_action_width = 2131230888;
        public static final int common_titlebar_corner_radius = 2131230889;
        public static final int common_titlebar_height = 2131230890;
        public static final int common_tips_dot_edge_size = 2131230882;
        public static final int common_tips_dot_radius = 2131230883;
        public static final int common_tips_dot_size = 2131230884;
        public static final int common_tips_text_edge_size = 2131230885;
        public static final int common_tips_text_height = 2131230886;
        public static final int common_tips_text_radius = 2131230887;
        /**
         * The compat_ dimensions are five consecutive IDs from 2131230891 to 2131230895.
         */
        public static final int compat_button_inset_horizontal_material = 2131230891;
        public static final int compat_button_inset_vertical_material = 2131230892;
        public static final int compat_button_padding_horizontal_material = 2131230893;
        public static final int compat_button_padding_vertical_material = 2131230894;
        public static final int compat_control_corner_material = 2131230895;
        /**
         * The notification_ dimensions mix two ranges: most sit from 2131230997 upward, but
         * notification_content_margin_start, notification_main_column_padding_top,
         * notification_media_narrow_margin and notification_right_side_padding_top lie between
         * 2131230739 and 2131230744.
         */
        public static final int notification_action_icon_size = 2131230997;
        public static final int notification_action_text_size = 2131230998;
        public static final int notification_big_circle_margin = 2131230999;
        public static final int notification_content_margin_start = 2131230742;
        public static final int notification_large_icon_height = 2131231000;
        public static final int notification_large_icon_width = 2131231001;
        public static final int notification_main_column_padding_top = 2131230743;
        public static final int notification_media_narrow_margin = 2131230744;
        public static final int notification_right_icon_size = 2131231002;
        public static final int notification_right_side_padding_top = 2131230739;
        public static final int notification_small_icon_background_padding = 2131231003;
        public static final int notification_small_icon_size_as_large = 2131231004;
        public static final int notification_subtext_size = 2131231005;
        public static final int notification_top_pad = 2131231006;
        public static final int notification_top_pad_large_text = 2131231007;
        /**
         * quickaction2_line_height is the only quickaction2_ dimension in this class.
         */
        public static final int quickaction2_line_height = 2131231027;
        /**
         * space_checkbox_right_padding (2131230763) and space_item_title_text_size (2131230764)
         * are far below the other space_ dimensions, which start at 2131231053.
         */
        public static final int space_checkbox_right_padding = 2131230763;
        public static final int space_collapsed_fast_header_height = 2131231053;
        public static final int space_collapsed_header_height = 2131231054;
        public static final int space_header_height = 2131231055;
        public static final int space_item_title_text_size = 2131230764;
        public static final int space_listview_footer_height = 2131231056;
        public static final int space_subitem_height = 2131231057;
        /**
         * The superacc_ dimensions run from 2131231068 to 2131231075;
         * superacc_unit_textsize_collapsed and superacc_unit_textsize_expand are two separate
         * sizes.
         */
        public static final int superacc_collapsed_header_height = 2131231068;
        public static final int superacc_list_header_height = 2131231069;
        public static final int superacc_release_text_size = 2131231070;
        public static final int superacc_result_text_size = 2131231071;
        public static final int superacc_star_bg_height = 2131231072;
        public static final int superacc_unit_textsize_collapsed = 2131231073;
        public static final int superacc_unit_textsize_expand = 2131231074;
        public static final int superacc_white_list_width = 2131231075;
        /**
         * The trash_ dimensions end the class at 2131231099–2131231103; each name,
         * trash_herder_text_sise included, must be written exactly as declared.
         */
        public static final int trash_common_page_padding = 2131231099;
        public static final int trash_herder_text_sise = 2131231100;
        public static final int trash_scan_loading_list_height = 2131231101;
        public static final int trash_second_title_height = 2131231102;
        public static final int trash_view_item_padding = 2131231103;
    }

    /**
     * IDs of colour resources, not colour values. common_white is 2131427394, not a packed ARGB
     * value; using it directly where a colour int is expected would read the ID's bits as channels
     * and draw an unrelated colour.
     */
    public static final class ColorResources {
        /**
         * common_10_percent_transparent and common_80_percent_transparent, like
         * common_half_transparent, name resources; the percentages in the names are not stored in
         * these ints.
         */
        public static final int common_10_percent_transparent = 2131427347;
        public static final int common_80_percent_transparent = 2131427348;
        public static final int common_blue = 2131427350;
        public static final int common_blue_alpha_20 = 2131427351;
        public static final int common_blue_bkg_disabled = 2131427352;
        public static final int common_blue_tips = 2131427353;
        public static final int common_bottombtn_bkg_pressed_color = 2131427354;
        public static final int common_card_divider = 2131427357;
        public static final int common_card_title = 2131427358;
        public static final int common_dark = 2131427359;
        /**
         * common_dark_alpha_25 and common_dark_alpha_60 are separate IDs; the alpha figure in a
         * name cannot be derived from its value.
         */
        public static final int common_dark_alpha_25 = 2131427360;
        public static final int common_dark_alpha_60 = 2131427361;
        public static final int common_dark_disabled = 2131427362;
        public static final int common_dark_grey = 2131427363;
        public static final int common_divider_color = 2131427366;
        public static final int common_green = 2131427367;
        public static final int common_green_bkg_disabled = 2131427368;
        public static final int common_green_special = 2131427369;
        public static final int common_green_tips = 2131427370;
        public static final int common_grey = 2131427371;
        public static final int common_grey_disabled = 2131427372;
        public static final int common_half_transparent = 2131427373;
        public static final int common_light_grey = 2131427374;
        public static final int common_list_header_bkg_color = 2131427375;
        public static final int common_list_item_bkg_pressed_color = 2131427376;
        public static final int common_loading_circle_color_dialog = 2131427377;
        public static final int common_loading_text_color = 2131427378;
        public static final int common_red = 2131427379;
        public static final int common_red_bkg_disabled = 2131427380;
        public static final int common_red_tips = 2131427381;
        public static final int common_reveal_circle_color = 2131427382;
        public static final int common_ripple_dark = 2131427383;
        public static final int common_ripple_light = 2131427384;
        public static final int common_screen_bkg_cache_color = 2131427385;
        public static final int common_screen_bkg_color = 2131427386;
        public static final int common_screen_card_bkg_color = 2131427387;
        public static final int common_stroke_color = 2131427388;
        public static final int common_tab_indicator_text_selected = 2131427389;
        public static final int common_tab_indicator_text_unselected = 2131427390;
        public static final int common_titlebar_bkg_color = 2131427391;
        public static final int common_titlebar_bkg_pressed_color = 2131427392;
        public static final int common_transparent = 2131427393;
        public static final int common_white = 2131427394;
        /**
         * The common_white_alpha_ family runs from _00 (2131427396) to _90 (2131427404) with one
         * ID per level; common_white (2131427394) is a separate field.
         */
        public static final int common_white_alpha_00 = 2131427396;
        public static final int common_white_alpha_06 = 2131427397;
        public static final int common_white_alpha_10 = 2131427398;
        public static final int common_white_alpha_20 = 2131427399;
        public static final int common_white_alpha_40 = 2131427400;
        public static final int common_white_alpha_54 = 2131427401;
        public static final int common_white_alpha_60 = 2131427402;
        public static final int common_white_alpha_70 = 2131427403;
        public static final int common_white_alpha_90 = 2131427404;
        public static final int common_white_bkg_disabled = 2131427405;
        public static final int common_white_bkg_normal = 2131427406;
        public static final int common_white_disabled = 2131427407;
        public static final int common_yellow = 2131427409;
        /**
         * The dx_ colours with a 2 suffix (2131427509–2131427519) are separate from
         * top_title_txt_selector (2131427524), whose value sits above them though it is declared
         * further down among lower values.
         */
        public static final int dx_action_btn_text2 = 2131427509;
        public static final int dx_btn_green_text2 = 2131427511;
        public static final int dx_btn_spinner_text2 = 2131427512;
        public static final int dx_btn_white_text2 = 2131427514;
        public static final int dx_dark_selector2 = 2131427515;
        public static final int dx_space_btn_red_text2 = 2131427516;
        public static final int dx_tab_indicator_text2 = 2131427517;
        public static final int dx_toggle_button_text2 = 2131427519;
        /**
         * notification_action_color_filter (2131427334) is far below the other notification_
         * colours (2131427443, 2131427444); nothing links them by value.
         */
        public static final int notification_action_color_filter = 2131427334;
        public static final int notification_icon_bg_color = 2131427443;
        public static final int notification_material_background_media_default_color = 2131427444;
        /**
         * primary_text_default_material_dark, ripple_material_light and the secondary_text_
         * entries are IDs like the rest; their suffixes are part of the names only.
         */
        public static final int primary_text_default_material_dark = 2131427450;
        public static final int ripple_material_light = 2131427462;
        public static final int secondary_text_default_material_dark = 2131427472;
        public static final int secondary_text_default_material_light = 2131427473;
        /**
         * The space_clean_ colours (2131427477–2131427483) are distinct from drawables with
         * matching names: space_clean_recommend_download_btn_normal is colour 2131427480 here and
         * drawable 2130838099 in DrawableResources.
         */
        public static final int space_clean_bg_color_blue = 2131427477;
        public static final int space_clean_bg_color_red = 2131427478;
        public static final int space_clean_recommend_bgk = 2131427479;
        public static final int space_clean_recommend_download_btn_normal = 2131427480;
        public static final int space_clean_recommend_download_btn_pressed = 2131427481;
        public static final int space_clean_recommend_stroke = 2131427482;
        public static final int space_clean_screen_bgk = 2131427483;
        public static final int space_common_white_alpha_08 = 2131427484;
        public static final int space_red_bkg_disabled = 2131427485;
        public static final int superacc_header_bg_color = 2131427487;
        public static final int title_bg_default = 2131427490;
        public static final int title_bg_press = 2131427491;
        public static final int top_title_txt_selector = 2131427524;
        public static final int trash_item_bg_color = 2131427495;
        public static final int trash_sub_item_bg_color = 2131427496;
        /**
         * yp_common_dark_grey (2131427506) is a separate ID from common_dark_grey (2131427363).
         */
        public static final int yp_common_dark_grey = 2131427506;
    }

    /**
     * IDs of attributes, the same numbers that fill the StyleableResources tables: icon2 here
     * equals DxActionButton2[0], 2130772005. Changing a value here without changing the matching
     * table element leaves the two out of step, and the index constants then point at an attribute
     * this class no longer names.
     */
    public static final class AttrResources {
        /**
         * numberPickerStyle (2130771987) belongs to none of the tables in StyleableResources, so
         * no index constant refers to it.
         */
        public static final int numberPickerStyle = 2130771987;
        /**
         * title (2130771996) is the first element of both DxPickSelectView2 and DxTitleBar2; one
         * attribute ID can be shared by several tables.
         */
        public static final int title = 2130771996;
        /**
         * Fields here are not in numeric order: appearance2 (2130772020) comes before icon2
         * (2130772005). The order has no effect; only each value counts.
         */
        public static final int appearance2 = 2130772020;
        public static final int buttonText2 = 2130772022;
        public static final int icon2 = 2130772005;
        public static final int image2 = 2130772009;
        public static final int image_src2 = 2130772011;
        public static final int interval_x2 = 2130772014;
        public static final int interval_y2 = 2130772015;
        /**
         * clipPadding2, 2130772043, equals DxTitleIndicator2[1], matching
         * DxTitleIndicator2_clipPadding2 = 1.
         */
        public static final int clipPadding2 = 2130772043;
        public static final int count2 = 2130772024;
        /**
         * description2 (2130772036) is DxPreference2[4], the position DxPreference2_description2
         * gives.
         */
        public static final int description2 = 2130772036;
        public static final int enabled2 = 2130772037;
        public static final int entries2 = 2130772023;
        public static final int iconSrc2 = 2130772040;
        public static final int logo2 = 2130772041;
        public static final int message2 = 2130772021;
        public static final int moveable2 = 2130772012;
        public static final int newTipShow2 = 2130772039;
        public static final int showCheckbox2 = 2130772019;
        public static final int summary2 = 2130772035;
        /**
         * text2 here (2130772018) is DxPageBottomButton2[0]; the view ID IdResources.text2
         * (2131558406) shares only the name.
         */
        public static final int text2 = 2130772018;
        public static final int title2 = 2130772034;
        public static final int titlePadding2 = 2130772042;
        public static final int type2 = 2130772038;
        public static final int tips2 = 2130772010;
        /**
         * direction2 (2130772013) is DxMovementView2[2], matching DxMovementView2_direction2.
         */
        public static final int direction2 = 2130772013;
        public static final int name2 = 2130772033;
        public static final int textColor2 = 2130772044;
        public static final int textSizeNormal2 = 2130772045;
        public static final int textSizeSelected2 = 2130772046;
        public static final int footerLineHeight2 = 2130772047;
        public static final int footerColor2 = 2130772048;
        public static final int footerTriangleHeight2 = 2130772049;
        /**
         * disabledAlpha2 (2130772052), textOff2 (2130772051) and textOn2 (2130772050) are declared
         * in descending value order; DxToggleButton2 holds them ascending, which is why textOn2
         * gets index 0.
         */
        public static final int disabledAlpha2 = 2130772052;
        public static final int textOff2 = 2130772051;
        public static final int textOn2 = 2130772050;
        /**
         * state_all (2130772053) and state_apart (2130772054) fill DxTristateCheckbox2 in that
         * order, giving indexes 0 and 1.
         */
        public static final int state_all = 2130772053;
        public static final int state_apart = 2130772054;
        public static final int time2 = 2130772025;
        public static final int label2 = 2130772006;
        public static final int layout2 = 2130772032;
        /**
         * selectionDivider, selectionDividerHeight and solidColor are declared out of value order
         * (2130772065, 2130772066, 2130772064); NumberPicker2 holds them sorted, placing
         * solidColor at 0.
         */
        public static final int selectionDivider = 2130772065;
        public static final int selectionDividerHeight = 2130772066;
        public static final int solidColor = 2130772064;
        /**
         * The fontProvider attributes (2130772055–2130772060) fill FontFamily; font, fontStyle and
         * fontWeight (2130772061–2130772063) fill FontFamilyFont, in ascending value order
         * fontStyle, font, fontWeight.
         */
        public static final int fontProviderAuthority = 2130772055;
        public static final int fontProviderCerts = 2130772058;
        public static final int fontProviderFetchStrategy = 2130772059;
        public static final int fontProviderPackage = 2130772056;
        public static final int fontProviderQuery = 2130772057;
        public static final int fontProviderFetchTimeout = 2130772060;
        public static final int font = 2130772062;
        public static final int fontStyle = 2130772061;
        public static final int fontWeight = 2130772063;
        public static final int selectionDividersDistance = 2130772067;
        /**
         * internalMaxHeight (2130772069) is declared before internalMinHeight (2130772068) but
         * sits after it in NumberPicker2, so its index is 5 and the min height's is 4.
         */
        public static final int internalMaxHeight = 2130772069;
        public static final int internalMinHeight = 2130772068;
        public static final int internalMinWidth = 2130772070;
        public static final int internalMaxWidth = 2130772071;
        public static final int internalLayout = 2130772072;
        /**
         * virtualButtonPressedDrawable (2130772073) is the highest value listed here and the last
         * NumberPicker2 element, index 9.
         */
        public static final int virtualButtonPressedDrawable = 2130772073;
    }

    /**
     * IDs of array resources: each names a whole array resource, and nothing in this class gives
     * its length or contents.
     */
    public static final class ArrayResources {
        /**
         * superacc_settings (2131492870) and utils_relative_time_values (2131492871) are two
         * independent IDs one apart.
         */
        public static final int superacc_settings = 2131492870;
        public static final int utils_relative_time_values = 2131492871;
    }

    /**
     * IDs of animation resources. Values from 2130968576 to 2130968617 leave gaps, such as
     * 2130968582 followed by 2130968584, and the quickaction2_ entries step by two; callers use
     * each field as given, and the gaps carry no meaning here.
     */
    public static final class AnimResources {
        public static final int acc_list_bottom_in_anim = 2130968576;
        public static final int acc_list_layout_animation_new = 2130968577;
        /**
         * dx_enter_anim2 and dx_exit_anim2 are separate from dx_exit_in_anim and dx_exit_out_anim;
         * the 2 suffix is part of the name and ties no value to another.
         */
        public static final int dx_enter_anim2 = 2130968578;
        public static final int dx_exit_anim2 = 2130968579;
        public static final int dx_exit_in_anim = 2130968580;
        public static final int dx_exit_out_anim = 2130968581;
        public static final int dx_push_up_in2 = 2130968582;
        public static final int dx_slide_right_over2 = 2130968584;
        public static final int dx_titlebar_loading2 = 2130968585;
        /**
         * The quickaction2_ animations come in grow and shrink sets named by direction; each
         * direction is a separate ID, so code choosing one by direction must name each field
         * explicitly.
         */
        public static final int quickaction2_disappear2 = 2130968589;
        public static final int quickaction2_grow_from_bottom2 = 2130968591;
        public static final int quickaction2_grow_from_bottomleft_to_topright2 = 2130968593;
        public static final int quickaction2_grow_from_bottomright_to_topleft2 = 2130968595;
        public static final int quickaction2_grow_from_top2 = 2130968597;
        public static final int quickaction2_grow_from_topleft_to_bottomright2 = 2130968599;
        public static final int quickaction2_grow_from_topright_to_bottomleft2 = 2130968601;
        /**
         * pump_bottom2 (2130968603) and pump_top2 (2130968605) sit between the grow and shrink
         * sets both by name and by value.
         */
        public static final int quickaction2_pump_bottom2 = 2130968603;
        public static final int quickaction2_pump_top2 = 2130968605;
        /**
         * The shrink set repeats the grow set's six direction names with its own values,
         * 2130968607 to 2130968617 in steps of two.
         */
        public static final int quickaction2_shrink_from_bottom2 = 2130968607;
        public static final int quickaction2_shrink_from_bottomleft_to_topright2 = 2130968609;
        public static final int quickaction2_shrink_from_bottomright_to_topleft2 = 2130968611;
        public static final int quickaction2_shrink_from_top2 = 2130968613;
        public static final int quickaction2_shrink_from_topleft_to_bottomright2 = 2130968615;
        public static final int quickaction2_shrink_from_topright_to_bottomleft2 = 2130968617;
    }
}
