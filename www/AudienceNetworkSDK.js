var exec = require('cordova/exec');

var SERVICE = 'AudienceNetworkSDK';

/** Initialises the SDK; with a testDeviceId, registers it as a test device. */
exports.init = function (testDeviceId, success, error) {
    exec(success, error, SERVICE, 'init', testDeviceId === undefined ? [] : [['true', testDeviceId]]);
};

exports.createBanner = function (placementId, success, error) {
    exec(success, error, SERVICE, 'createBanner', [placementId]);
};

exports.removeBanner = function (success, error) {
    exec(success, error, SERVICE, 'removeBanner', []);
};

exports.showInterstitial = function (placementId, success, error) {
    exec(success, error, SERVICE, 'showInterstitial', [placementId]);
};

exports.showRewardVideo = function (placementId, success, error) {
    exec(success, error, SERVICE, 'showRewardVideo', [placementId]);
};

/** Colours as "#RRGGBB"; height in px; radius, shadow and padding in dp. */
exports.nativeAd = function (placementId, bgColor, cardColor, height, radius, shadow, padding, success, error) {
    exec(success, error, SERVICE, 'nativeAd', [placementId, bgColor, cardColor, height, radius, shadow, padding]);
};

exports.removeNative = function (success, error) {
    exec(success, error, SERVICE, 'removeNative', []);
};
