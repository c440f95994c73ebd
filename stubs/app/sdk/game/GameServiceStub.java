// Stand-in for the game's own servers (cash-out and wallet, invite, PvP, red-packet groups,
// account server, CDKeys, integral wall, rank, surveys and questionnaires, word filter, file
// upload), which the tree does not hold. Every request is printed and answered "not available":
// an empty result.
package app.sdk.game;

public class GameServiceStub {

    private static final GameServiceStub instance = new GameServiceStub();

    public static GameServiceStub getInstance() {
        return instance;
    }

    public String request(String api, Object... args) {
        StringBuilder builder = new StringBuilder(api).append('(');
        for (int i = 0; i < args.length; i++) {
            builder.append(i == 0 ? "" : ", ").append(args[i]);
        }
        System.out.println("GameServiceStub: " + builder.append(") not available"));
        return "";
    }
}
