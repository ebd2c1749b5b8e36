/*
 * Holds one logged-in user. The four identity fields are fixed at construction, and accessToken is
 * filled in later when ResponseHandler receives the token.
 */
package sdk.core.game.login.model;

/**
 * 登录用户：快爆用户 id、昵称、账号类型、用户令牌，以及换取的 accessToken
 */
public class LoginRequest {
    public final String uid;
    public final String nick;
    public final String type;
    public final String token;
    public String accessToken;

    public LoginRequest(String uid, String nick, String type, String token) {
        this.uid = uid;
        this.nick = nick;
        this.type = type;
        this.token = token;
    }

    @Override
    public String toString() {
        // token and accessToken are left out of this text.
        return "LoginRequest{uid=" + uid + ", nick=" + nick + ", type=" + type + "}";
    }
}
