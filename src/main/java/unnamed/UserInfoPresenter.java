/*
 * Posts api/me/page with the uid and type, then builds one list from the JsonObject reply: the
 * HomeMeUserInfo first, followed by the feature beans.
 */
package unnamed;

import com.garrilix.common.bean.walk.HomeMeFeatures;
import com.garrilix.common.bean.walk.HomeMeUserInfo;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** Loads the me page: the user header followed by the feature rows, as one List. */
public class UserInfoPresenter {
    private final Listener listener;

    public UserInfoPresenter(Listener listener) {
        this.listener = listener;
    }

    public void load(String channel, String type) {
        // Parsed before the request, so a non-numeric type throws NumberFormatException here and
        // nothing is sent. The parsed mode is echoed to both listener methods.
        int mode = Integer.parseInt(type);
        ApiRepository.post("api/me/page", ApiParams.typeParams(AccountManager.getInstance().getUid(), type), JsonObject.class, new ResultCallback<JsonObject>(o -> {
            List<Object> list = new ArrayList<>();
            list.add(ApiRepository.GSON.fromJson(o.get("user"), HomeMeUserInfo.class));
            // The TypeToken keeps the element type, which a plain List class would lose to
            // erasure.
            list.addAll(ApiRepository.GSON.<List<HomeMeFeatures.DataBean.ListBean>>fromJson(o.get("list"),
                    new TypeToken<List<HomeMeFeatures.DataBean.ListBean>>() {
                    }.getType()));
            listener.onSuccess(list, mode);
            // The Function1 lambdas must return Unit; from Java, null satisfies that type.
            return null;
        }, e -> {
            listener.onFailure(e.errMsg, mode);
            return null;
        }));
    }
}
