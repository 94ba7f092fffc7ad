package Nothing;

/**
 * Texts and the resource path of the game.
 */
public final class Texts {

    /** Prefix of the resource paths; the packs and data files lie at the class-path root. */
    public static String resourcePath() {
        return "";
    }

    /** Names of the seven zones of the city map, by node order in citiMap. */
    public static String[] zoneNames = {
        "Nông trại", "Khu vui chơi", "Công viên", "Quảng trường", "Chợ", "Bến xe", "Ngân hàng"
    };
    /** Password form checks, in CityMapScreen.validatePasswordForm order. */
    public static String[] passwordErrors = {
        "Bạn chưa nhập mật khẩu cũ",
        "Bạn chưa nhập mật khẩu mới",
        "Bạn chưa nhập lại mật khẩu mới",
        "Mật khẩu nhập lại không khớp",
        "Mật khẩu mới phải khác mật khẩu cũ"
    };
    /** Labels of the three password fields. */
    public static String[] passwordPrompt = { "Mật khẩu cũ:", "Mật khẩu mới:", "Nhập lại mật khẩu mới:" };
    /** "Thông tin" on the city map. */
    public static String gameInfo = "Phiên bản 1.8.9. Chọn một khu trên bản đồ thành phố rồi bấm Chọn để vào. Phím 2, 4, 6, 8 để di chuyển.";
    /** Text of the gift SMS. */
    public static String giftMessage = "Tai game tai http://game.example";
    /** Confirm text of an inventory item action by type: 0 use, 1 drop, 2 put in chest, 3 take out. */
    public static String[] actionLabels = { "Bạn có muốn sử dụng vật phẩm này?", "Bạn có muốn vứt bỏ vật phẩm này?",
        "Bạn có muốn cất vào rương?", "Bạn có muốn lấy ra khỏi rương?" };
    /** Settings dialog rows: [off text, on text, name]; row 2 is the volume, shown as a number. */
    public static String[][] settingLabels = {
        { "Tắt", "Bật", "Hiệu ứng" },
        { "Tắt", "Bật", "Rung" },
        { "", "", "Âm lượng" },
        { "Tắt", "Bật", "Hiện tên" },
        { "Tắt", "Bật", "Tự động" }
    };
    /** Music menu: [0] play this song, [1] always play, [2] never play. */
    public static String[] soundOptions = { "Nghe", "Luôn nghe", "Không bao giờ" };
    /** Bank panel: titles of the top-up list, the two-choice tab and the account summary. */
    public static String[] bankTitles = { "Nạp tiền", "Ngân hàng", "Tài khoản" };
    /** Bank panel input labels; 2 and 3 label the card code and serial inputs. */
    public static String[] bankLabels = { "Số tiền:", "Mật khẩu:", "Mã thẻ:", "Số seri:" };
    /** Bank two-choice tab: 0 takes money out of the bank (account 0), 1 puts it in. */
    public static String[] bankOptions = { "Rút tiền", "Gửi tiền" };
    public static String[] itemLabels = { "Thông tin: " };
    public static String[] attributeLabels = { "Sức mạnh", "Phòng thủ", "Cấp" };
    /** Rows of a player's stats panel; row 0 is followed by the title (the name). */
    public static String[] statLabels = { "Nhân vật: ", "Cấp độ", "Kinh nghiệm", "Sức khỏe", "Tiền xu", "Lượng" };
}
