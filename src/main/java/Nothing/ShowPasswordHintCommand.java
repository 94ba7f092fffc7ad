package Nothing;

import Nothing.main.MainCanvas;

final class ShowPasswordHintCommand implements Action {
	public final void execute() {
		// Fixed message telling the user how to recover the password.
		MainCanvas
				.showMessage("Bạn phải dùng số điện thoại đăng ký tài khoản để lấy mật khẩu.");
	}
}
