/*
 * Pairs a profile editor view with its presenter. The presenter supplies province and occupation
 * lists, uploads an image from a path, and saves location, birthday, education, occupation and
 * gender. The view gets each field back as a String.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetProvinceCitys;
import cmj.baselibrary.data.result.GetUserOccupation;

import java.util.ArrayList;

public class UserProfileContract {

    public interface UserProfileView extends PresenterView<UserProfilePresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Images come back as path Strings: this one and updateBgImg.
         */
        void updateImage(String profileImg);
        void updateUserName(String name);
        void updateUserIntor(String content);
        void updateUserGender(String gender);
        void updateUserBirthday(String birthday);
        void updateUserLocation(String location);
        void updateUserEducation(String education);
        void updateUserOccupation(String occupation);
        void updateBgImg(String tempBgImg);
    }

    public interface UserProfilePresenter extends RefreshListener {

        ArrayList<GetProvinceCitys> getProvinceCitys();

        /**
         * isHead splits one upload between two targets; the view has separate updateImage and
         * updateBgImg callbacks for them.
         */
        void uploadImage(String path, boolean isHead);

        /**
         * Province and city are passed as separate Strings, while the view gets one location
         * String back.
         */
        void saveLocation(String province, String city);

        void saveBirthday(String birthday);

        void saveEducation(String s);

        ArrayList<GetUserOccupation> getOccupationList();

        /**
         * saveOccupation and selectOccupation take the same type; this interface does not say how
         * they differ.
         */
        void saveOccupation(GetUserOccupation getUserOccupation);

        /**
         * getOccupationList and getOccupationOptions share a return type; the interface does not
         * relate them.
         */
        ArrayList<GetUserOccupation> getOccupationOptions();

        void selectOccupation(GetUserOccupation getUserOccupation);

        /**
         * Gender goes in as an int but reaches the view through updateUserGender as a String.
         */
        void selectGender(int gender);
    }
}
