// Placeholder for the game's index.js: answers from the shell are logged.
function jsAsyncCallback(cmd, sign, data) {
    console.log("jsAsyncCallback " + cmd + " " + sign + " " + data);
}
