/*
 * Shows a fixed message explaining how to recover the password.
 */
package Nothing;

import Nothing.main.GameCanvas;

final class ShowPasswordHintCommand implements Action {
	public final void execute() {
		GameCanvas
				.showMessage("Bạn phải dùng số điện thoại đăng ký tài khoản để lấy mật khẩu.");
	}
}
