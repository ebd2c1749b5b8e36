// SDK 服务器替身的用户：users.tsv 的一行
package sdkserver;

public final class User {
    public final String uid;
    public final String nick;
    public final String type;
    public final String token;
    // adult / minor / unverified / banned / relogin / error
    public final String kind;
    // 今日已玩的秒数，防沉迷状态按它计算
    public int played;

    public User(String[] columns) {
        uid = columns[0];
        nick = columns[1];
        type = columns[2];
        token = columns[3];
        kind = columns[4];
        played = Integer.parseInt(columns[5]);
    }
}
