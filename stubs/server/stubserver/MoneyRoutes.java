// Stand-in for the app's server: the bound bank card and the custodian (bank depository) balance
// of the money screens (jobs.md 2.2, jobs 15-19), worked on the stored users.
package stubserver;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.Store.str;

import com.google.gson.JsonObject;

import java.text.DecimalFormat;

final class MoneyRoutes {

    private MoneyRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // BankCardInfoBean of the user's stored card (none until info.bindCard), AES-encrypted with
        // the key the app keeps for this session.
        s.route("GET", "api/v2/crypt/user/bank/cards/{uid}", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return AccountRoutes.expired();
            JsonObject info = u.getAsJsonObject("info");
            boolean bound = info.get("bindCard").getAsBoolean() && u.has("bankCard");
            JsonObject b = bound ? u.getAsJsonObject("bankCard").deepCopy() : new JsonObject();
            for (String k : new String[]{"uid", "userName", "idCardNo", "mobile"}) {
                b.addProperty(k, str(u, k));
            }
            b.addProperty("realAuthed", info.get("authenticated").getAsBoolean());
            b.addProperty("cardAuthed", bound);
            try {
                return ok(Crypto.aesEncrypt(st.cryptKey(c.header("Authorization")), b.toString()));
            } catch (Exception e) {
                StubServer.log("crypt key of this session is not an AES key: " + e);
                return error(-1, "数据加密失败");
            }
        });

        // DepositBalanceBean of the user's stored account: amounts as the app shows them; nothing
        // is frozen in the stored accounts (MyBalanceActBean's disabledBalance is 0 as well).
        s.route("GET", "api/v2/user/{uid}/depository", c -> {
            JsonObject u = AccountRoutes.owner(c);
            if (u == null) return AccountRoutes.expired();
            double balance = u.getAsJsonObject("account").get("balance").getAsDouble();
            double frozen = 0;
            DecimalFormat amount = new DecimalFormat("#,##0.00");
            JsonObject b = new JsonObject();
            b.addProperty("depositoryBalance", amount.format(balance + frozen));
            b.addProperty("balance", amount.format(balance));
            b.addProperty("frozen", amount.format(frozen));
            return ok(b);
        });
    }
}
