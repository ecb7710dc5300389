// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/** Shows one React component, named in its arguments with its launch options. */
public class ReactFragment extends Fragment {
  protected static final String ARG_COMPONENT_NAME = "arg_component_name";
  protected static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";

  private @Nullable ReactRootView mReactRootView;

  @Override
  public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    Bundle args = getArguments();
    String componentName = args == null ? null : args.getString(ARG_COMPONENT_NAME);
    if (componentName == null) throw new IllegalStateException("Cannot loadApp if component name is null");
    mReactRootView = new ReactRootView(requireContext());
    mReactRootView.startReactApplication(
        getReactNativeHost().getReactInstanceManager(), componentName, args.getBundle(ARG_LAUNCH_OPTIONS));
    return mReactRootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getReactNativeHost().hasInstance()) {
      getReactNativeHost().getReactInstanceManager().onHostResume(getActivity(),
          getActivity() instanceof DefaultHardwareBackBtnHandler ? (DefaultHardwareBackBtnHandler) getActivity() : null);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // This stub manager's onHostPause is empty; React Native's tells the context's lifecycle
    // listeners that the host paused.
    if (getReactNativeHost().hasInstance()) getReactNativeHost().getReactInstanceManager().onHostPause(getActivity());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mReactRootView != null) mReactRootView.unmountReactApplication();
    if (getReactNativeHost().hasInstance()) getReactNativeHost().getReactInstanceManager().onHostDestroy(getActivity());
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (getReactNativeHost().hasInstance()) {
      // This stub manager drops the result; React Native's hands it to the context's activity
      // event listeners.
      getReactNativeHost().getReactInstanceManager().onActivityResult(requireActivity(), requestCode, resultCode, data);
    }
  }

  protected ReactNativeHost getReactNativeHost() {
    return ((ReactApplication) requireActivity().getApplication()).getReactNativeHost();
  }
}
